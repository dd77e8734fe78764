/*
 * Shows the compensation of the employee identified by the nudoss extra. onCreate sets up a custom
 * title, sends the user to Login when no role extra is present, and otherwise keeps nudoss and
 * registers the activity with ServiceHelper. Every onResume reloads the talent detail in a
 * background task behind a spinner dialog. loadData then writes the amount and currency into the
 * compensation view.
 */
package com.quatetro.android;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.quatetro.android.data.LoginResp;
import com.quatetro.android.data.TalentDetailResp;
import com.quatetro.android.services.ServiceHelper;

import java.text.NumberFormat;

public class OrgUnitData extends Activity {

	TalentDetailResp response;
	LoginResp.Role role;
	String nudoss;

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		// requestWindowFeature must be called before setContentView, and the custom title layout
		// can only be set after the content view exists.
		this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		this.role = (LoginResp.Role) getIntent().getExtras().get("role");
		if (this.role == null) {
			Intent i = new Intent(this, Login.class);
			startActivity(i);
			finish();
		} else {
			this.nudoss = (String) getIntent().getExtras().get("nudoss");
			setContentView(R.layout.org_unit_list);
			getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.mytitle);
			ServiceHelper.setCurrentActivity(this);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so each return to this screen fetches the data again.
		new AsyncTask<Object, Object, Object>() {
			private ProgressDialog progressDialog;

			@Override
			protected void onPreExecute() {
				progressDialog = new ProgressDialog(OrgUnitData.this);
				progressDialog.setMessage(getString(R.string.chargement));
				progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				progressDialog.show();
			}

			@Override
			protected Object doInBackground(Object... params) {
				// The result is kept in the field and read by loadData on the UI thread after this
				// step.
				OrgUnitData.this.response = ServiceHelper.getTalentDetail(OrgUnitData.this.role
						.getName(), OrgUnitData.this.nudoss);
				return null;
			}

			@Override
			protected void onPostExecute(Object obj) {
				loadData();
				progressDialog.dismiss();

			}

		}.execute(new Object());

	}

	private void loadData() {

		// If any link in the response chain is null, the view keeps the text from its layout.
		if (this.response != null && this.response.getDetail() != null
				&& this.response.getDetail().getCompensation() != null) {
			TextView tv = (TextView) findViewById(R.id.compensation);
			// The amount uses the default locale's number format, so in an English locale 1234567
			// shows as "1,234,567" followed by the currency; a null amount shows a dash.
			if (this.response.getDetail().getCompensation().getAmount() != null) {
				tv.setText(NumberFormat.getInstance().format(
						this.response.getDetail().getCompensation().getAmount())
						+ " "
						+ this.response.getDetail().getCompensation().getCurrency());
			} else {
				tv.setText("-");
			}
		}
	}


}
