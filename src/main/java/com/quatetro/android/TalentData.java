/*
 * Shows the skill list of one talent for the current role. onCreate sends the user to Login when
 * no role is given; otherwise it sets up the title bar and reads "nudoss" from the extras. Each
 * onResume fetches the talent detail in a background task behind a spinner. loadData then binds
 * the skills to the list, or shows the no-data text when the list is empty. The response field is
 * written by the background task and read on the UI thread afterwards.
 */
package com.quatetro.android;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.quatetro.android.data.LoginResp;
import com.quatetro.android.data.TalentDetailResp;
import com.quatetro.android.services.ServiceHelper;

import java.util.List;

public class TalentData extends Activity {

	TalentDetailResp response;
	LoginResp.Role role;
	String nudoss;

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		// getExtras() is dereferenced directly, so the intent must carry extras.
		this.role = (LoginResp.Role) this.getIntent().getExtras().get("role");
		if (this.role == null) {
			Intent intent = new Intent(this, Login.class);
			startActivity(intent);
			finish();
		} else {
			// The custom title is requested before setContentView, as Android requires, and its
			// layout is applied after.
			requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
			setContentView(R.layout.talent_data);
			getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.mytitle);
			nudoss = (String) this.getIntent().getExtras().get("nudoss");
			ServiceHelper.setCurrentActivity(this);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The fetch runs on every resume, so the list reflects the latest data.
		new AsyncTask<Object, Object, Object>() {
			// Each task owns its own dialog, so overlapping tasks do not dismiss each other's
			// spinner.
			private ProgressDialog progressDialog;

			@Override
			protected void onPreExecute() {
				progressDialog = new ProgressDialog(TalentData.this);
				progressDialog.setMessage(getString(R.string.chargement));
				progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				progressDialog.show();
			}

			@Override
			protected Object doInBackground(final Object... params) {
				// Try ws get data
				response = ServiceHelper.getTalentDetail(role.getName(), nudoss);
				// The result is kept in the field; onPostExecute ignores its argument and loadData
				// reads the field.
				return null;
			}

			@Override
			protected void onPostExecute(final Object obj) {
				loadData();
				progressDialog.dismiss();
			}
		}.execute(new Object());
	}

	private void loadData() {
		// Detail, compensation, skills and the skill list must all be non-null. If any is null,
		// neither the list nor the no-data text appears.
		if (response != null && response.getDetail() != null && response.getDetail().getCompensation() != null && response.getDetail().getSkills() != null
				&& response.getDetail().getSkills().getSkill() != null) {
			if (response.getDetail().getSkills().getSkill().size() == 0) {
				final TextView textview = (TextView) findViewById(R.id.textView1);
				textview.setVisibility(View.VISIBLE);
				textview.setText(R.string.empty_list_no_data);
			} else {
				final List<TalentDetailResp.Detail.Skills.Skill> listskill = response.getDetail().getSkills().getSkill();
				ArrayAdapter<TalentDetailResp.Detail.Skills.Skill> adapter = new ArrayAdapter<TalentDetailResp.Detail.Skills.Skill>(this, R.layout.talent_data, listskill) {
					@Override
					public boolean isEnabled(final int position) {
						return false;
					}

					public View getView(final int position, View convertView, ViewGroup parent) {
						// Every row inflates talent_item and shows the skill's label and level.
						LayoutInflater inflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
						View rowView = inflater.inflate(R.layout.talent_item, null, false);
						TextView sTextView = (TextView) rowView.findViewById(R.id.label_skill);
						sTextView.setText(listskill.get(position).getLabel());
						sTextView = (TextView) rowView.findViewById(R.id.level_skill);
						sTextView.setText(listskill.get(position).getLevel());
						return rowView;
					}
				};
				ListView mylistskills = (ListView) findViewById(R.id.listSkills);
				mylistskills.setAdapter(adapter);

			}

		}

	}

}
