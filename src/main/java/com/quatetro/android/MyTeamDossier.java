/*
 * Lists the members of the logged-in user's team and opens a member's documents when a row is
 * tapped. onCreate checks for a role extra, sends the user to Login when it is absent, and
 * otherwise fetches the member list through ServiceHelper directly in onCreate. An empty list
 * shows a no-data message. Each row is built by a custom adapter and starts its own background
 * task to load that member's picture. onResume and onConfigurationChanged choose the landscape or
 * portrait background for linearTeam.
 */
package com.quatetro.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.quatetro.android.data.LoginResp;
import com.quatetro.android.data.TeamResp;
import com.quatetro.android.services.ServiceHelper;

public class MyTeamDossier extends Activity {

	private LoginResp.Role role;
	LinearLayout linearTeam;
	private ListView myTeamList;


	@Override
	protected void onResume() {
		// Sets the background on resume as well, so it matches an orientation change that happened
		// while this screen was not in front.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			this.linearTeam.setBackgroundResource(R.drawable.appbackgroundland);
		} else {
			this.linearTeam.setBackgroundResource(R.drawable.appbackgroundn);
		}
		super.onResume();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			this.linearTeam.setBackgroundResource(R.drawable.appbackgroundland);
		} else {
			this.linearTeam.setBackgroundResource(R.drawable.appbackgroundn);
		}
	}

	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.my_team);

		// A missing role means no session, so the user goes back to Login and this activity
		// finishes.
		this.role = (LoginResp.Role) getIntent().getExtras().get("role");

		if (this.role == null) {
			Intent i = new Intent(this, Login.class);
			startActivity(i);
			finish();
		} else {

			ServiceHelper.setCurrentActivity(this);
			this.linearTeam = (LinearLayout) findViewById(R.id.linearTeam);

			/**
			 * load team members
			 */
			final TeamResp teams = ServiceHelper.getMembers(this.role.getName());

			// A non-null but empty list shows the noTeam message, and the adapter below is still
			// attached with no rows; a null response or null list shows neither.
			if (teams != null && teams.getMembers() != null && teams.getMembers().size() == 0) {
				TextView tvDesc = (TextView) findViewById(R.id.noTeam);
				tvDesc.setVisibility(View.VISIBLE);
				tvDesc.setText(R.string.empty_list_no_data);
			}

			if (teams != null && teams.getMembers() != null) {

				// The layout passed here is never used for rows, because getView always inflates
				// my_team_motif itself and ignores convertView.
				ArrayAdapter<TeamResp.Member> adapter = new ArrayAdapter<TeamResp.Member>(this, R.layout.my_team,
						teams.getMembers()) {
					@Override
					public View getView(final int position, View convertView, ViewGroup parent) {
						LayoutInflater inflater = (LayoutInflater) MyTeamDossier.this
								.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
						View motifRow = inflater.inflate(R.layout.my_team_motif, null, false);

						TextView name = (TextView) motifRow.findViewById(R.id.textView1);
						name.setText(teams.getMembers().get(position).getName());
						final ImageView imageView = (ImageView) motifRow.findViewById(R.id.imageView1);


						// Each call to getView starts another image task for that row, so
						// scrolling back to a row starts a new one; the final imageView ties each
						// task to the row view it was created for.
						new AsyncTask<Object, Object, Object>() {
							// Written in doInBackground and read in onPostExecute, which AsyncTask
							// runs on the UI thread after the background step has finished.
							private Bitmap bitmap;

							@Override
							protected void onPreExecute() {
								imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
								imageView.setAdjustViewBounds(true);
							}

							@Override
							protected Object doInBackground(Object... params) {
								bitmap = ServiceHelper.getImage(teams.getMembers().get(position)
										.getUrlPicture());
								return null;
							}

							@Override
							protected void onPostExecute(Object result) {
								if (bitmap != null) {
									imageView.setImageBitmap(bitmap);
								}
							}

						}.execute(new Object());

						return motifRow;

					}

				};
				myTeamList = (ListView) findViewById(R.id.myTeamList);
				myTeamList.setAdapter(adapter);

				myTeamList.setOnItemClickListener(new AdapterView.OnItemClickListener() {


					@Override
					public void onItemClick(AdapterView<?> parent,
							View view, int position, long id) {

						// Along with the tapped member's name and nudoss (sent as a String), the
						// intent carries the whole member list and the tapped index.
						Intent informations = new Intent(MyTeamDossier.this, MyDocs.class);
                        informations.putExtra("name", teams.getMembers().get(position).getName());
                        informations.putExtra("role", MyTeamDossier.this.role);
                        informations.putExtra("nudoss",
                                String.valueOf(teams.getMembers().get(position).getNudoss()));
                        informations.putExtra("items", teams.getMembers());
                        informations.putExtra("index", position);

                        startActivity(informations);


					}

				});

			}

		}
	}

}
