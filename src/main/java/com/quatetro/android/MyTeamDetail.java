/*
 * Shows one team member's leave balances and photo. onCreate reads the member and role from the
 * intent extras and sends the user to Login when no role is present. Otherwise it runs one
 * background task that loads the balances through getAccruals and the picture through
 * ServiceHelper. onPostExecute then fills in the name, the image and a list whose rows a custom
 * adapter builds from the accruals field. onResume and onConfigurationChanged choose the
 * background drawable from the current orientation, so both depend on linearTeam being found in
 * onCreate.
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
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.quatetro.android.data.AccrualsResp;
import com.quatetro.android.data.LoginResp;
import com.quatetro.android.data.TeamResp;
import com.quatetro.android.services.ServiceHelper;

import java.util.List;

public class MyTeamDetail extends Activity {
	
	/**
	 * Written on the background thread in doInBackground, then read on the UI thread by
	 * onPostExecute and by every adapter row; it stays null until the fetch has run.
	 */
	private List<AccrualsResp.Accrual> accruals;
	ListView listSoldes;
	/**
	 * Both role and member come from intent extras in onCreate; a null role means the user has to
	 * log in again.
	 */
	private LoginResp.Role role;
	private TeamResp.Member member;
	LinearLayout linearTeam;

	/**
	 * Android calls this instead of recreating the activity only for configuration changes the
	 * manifest declares it handles; it swaps the background so landscape gets its own drawable.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (newConfig.orientation ==  Configuration.ORIENTATION_LANDSCAPE) {
			this.linearTeam.setBackgroundResource(R.drawable.appbackgroundland);
		} else {
			this.linearTeam.setBackgroundResource(R.drawable.appbackgroundn);
		}
	}

	/**
	 * Repeats the orientation check on resume, so the background matches even if the orientation
	 * changed while another screen was in front.
	 */
	@Override
	protected void onResume() {
		if (getResources().getConfiguration().orientation ==  Configuration.ORIENTATION_LANDSCAPE) {
			this.linearTeam.setBackgroundResource(R.drawable.appbackgroundland);
		} else {
			this.linearTeam.setBackgroundResource(R.drawable.appbackgroundn);
		}
		super.onResume();
	}
	/**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.member_details);
		this.linearTeam = (LinearLayout) findViewById(R.id.linearTeam);

		// Both extras are read through getExtras(), so the starting intent must carry a bundle
		// with the "member" and "role" keys.
		this.member = (TeamResp.Member) getIntent().getExtras().get("member");
		this.role = (LoginResp.Role) getIntent().getExtras().get("role");

		// No service call can be made without a role, so the user is sent to Login and this screen
		// closes.
		if (this.role == null) {
			Intent i = new Intent(this, Login.class);
			startActivity(i);
			finish();
		} else {

			// Registers this activity with ServiceHelper before the background task makes any
			// service call.
			ServiceHelper.setCurrentActivity(this);
			// Balances and the picture are fetched off the UI thread; the views are filled in
			// onPostExecute.
			new AsyncTask<Object, Object, Bitmap>() {
				@Override
				protected Bitmap doInBackground(Object... params) {
					// The balances go into the field rather than being returned, so the task's
					// single result can carry the bitmap.
					accruals = getAccruals();
					return ServiceHelper.getImage(member.getUrlPicture());
				}

				@Override
				protected void onPostExecute(Bitmap bm) {
					// When no picture comes back, the layout's default image stays in place.
					if (bm != null) {

						ImageView iv = (ImageView) findViewById(R.id.imageView1);
						iv.setImageBitmap(bm);

					}

					// The name and the list are filled only when balances arrived; without them
					// the screen shows at most the picture.
					if (MyTeamDetail.this.accruals != null) {
						TextView userName = (TextView) findViewById(R.id.textView1);
						userName.setText(MyTeamDetail.this.member.getName());

						// The constructor's layout is not used for rows; getView inflates
						// motif_accruals for every position, ignores convertView, and reads the
						// row's data from accruals by position.
						ArrayAdapter<AccrualsResp.Accrual> adapter = new ArrayAdapter<AccrualsResp.Accrual>(MyTeamDetail.this,
								R.layout.soldes_accruals, MyTeamDetail.this.accruals) {
							@Override
							public View getView(final int position, View convertView, ViewGroup parent) {

								LayoutInflater inflater = (LayoutInflater) MyTeamDetail.this
										.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
								View motifRow = inflater.inflate(R.layout.motif_accruals, null,
										false);

								TextView reasonLabel = (TextView) motifRow
										.findViewById(R.id.reasonLabel);
								reasonLabel.setText(MyTeamDetail.this.accruals.get(position)
										.getReasonLabel());

								TextView year = (TextView) motifRow.findViewById(R.id.textView1);
								year.setText(String.valueOf(MyTeamDetail.this.accruals.get(
										position).getYear()));
								TextView accrued = (TextView) motifRow.findViewById(R.id.textView2);
								accrued.setText(String.valueOf(MyTeamDetail.this.accruals.get(
										position).getAccrued()));

								// Only values strictly above 1.0 take the plural string: an
								// accrual of 2.5 is followed by the days string, while 1.0 or 0.5
								// is followed by the day string.
								if (MyTeamDetail.this.accruals.get(position).getAccrued() > 1.0) {

									accrued.setText(String.valueOf(MyTeamDetail.this.accruals
											.get(position).getAccrued())
											+ " "
											+ MyTeamDetail.this.getString(R.string.days));
								} else {
									accrued.setText(String.valueOf(MyTeamDetail.this.accruals
											.get(position).getAccrued())
											+ " "
											+ MyTeamDetail.this.getString(R.string.day));
								}
								TextView taken = (TextView) motifRow.findViewById(R.id.textView3);
								// The same 1.0 threshold chooses between R.string.restants and
								// R.string.restant for the balance.
								if (MyTeamDetail.this.accruals.get(position).getBalance() > 1.0) {

									taken.setText(String.valueOf(MyTeamDetail.this.accruals.get(
											position).getBalance())
											+ " "
											+ MyTeamDetail.this.getString(R.string.restants));
								} else {
									taken.setText(String.valueOf(MyTeamDetail.this.accruals.get(
											position).getBalance())
											+ " "
											+ MyTeamDetail.this.getString(R.string.restant));
								}

								TextView pendingApprovals = (TextView) motifRow
										.findViewById(R.id.textView6);
								// Rows are expected to be grouped by reason label. A row that repeats the
								// previous row's label hides it so the group reads as one block, and row 0
								// always shows its label. Every row gives its pending count.
								if (position > 0 && MyTeamDetail.this.accruals.get(position).getReasonLabel()
										.equals(MyTeamDetail.this.accruals.get(position - 1).getReasonLabel())) {
									reasonLabel.setVisibility(View.GONE);
									if (MyTeamDetail.this.accruals.get(position)
											.getPendingApprovals() > 1.0) {
										pendingApprovals.setText(String
												.valueOf(MyTeamDetail.this.accruals.get(position)
														.getPendingApprovals())
												+ " "
												+ MyTeamDetail.this
														.getString(R.string.requests_being_validated));
									} else {
										pendingApprovals.setText(String
												.valueOf(MyTeamDetail.this.accruals.get(position)
														.getPendingApprovals())
												+ " "
												+ MyTeamDetail.this
														.getString(R.string.request_being_validated));

									}
								} else {
									// This row starts a group (or is row 0), so its label stays
									// visible, and the 1.0 threshold picks the plural or singular
									// pending-request string.
									pendingApprovals.setText(String.valueOf(MyTeamDetail.this.accruals
											.get(position).getPendingApprovals())
											+ " "
											+ MyTeamDetail.this
													.getString(MyTeamDetail.this.accruals.get(position).getPendingApprovals() > 1.0
															? R.string.requests_being_validated : R.string.request_being_validated));

								}
								return motifRow;
							}
						};
						// The list view is looked up only here, once balances are known to exist.
						MyTeamDetail.this.listSoldes = (ListView) findViewById(R.id.listSoldes);

						MyTeamDetail.this.listSoldes.setAdapter(adapter);

					}
				}
			}.execute();

		}
	}
	
	/**
	 * Runs on the background thread; it asks for the balances of the member's nudoss under the
	 * current role's name and unwraps the list from the response.
	 */
	private List<AccrualsResp.Accrual> getAccruals() {
		int nudoss = this.member.getNudoss();
		return ServiceHelper.getAccruals(this.role.getName(), nudoss).getAccruals();
	}
}
