/*
 * Lists the org units managed by the employee given by the nudoss extra. onCreate sets a custom
 * title, sends the user to Login when no role extra is present, and otherwise keeps nudoss and
 * registers the activity with ServiceHelper. On every resume, a background task behind a spinner
 * loads the org unit detail for the role name and nudoss. loadData then binds the nested unit list
 * to a display-only ListView whose rows show the label, employee count and code.
 */
package com.quatetro.android;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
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
import com.quatetro.android.data.OrgUnitDetailResp;
import com.quatetro.android.services.ServiceHelper;

import java.util.List;

public class OrgUnitManager extends Activity {

	OrgUnitDetailResp response;
	LoginResp.Role role;
	String nudoss;

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
        // The custom title feature has to be requested before setContentView, and its layout can
        // be set only afterwards.
        this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		this.role = (LoginResp.Role) getIntent().getExtras().get("role");
		if (this.role == null) {
			Intent i = new Intent(this, Login.class);
			startActivity(i);
			finish();
		} else {
			this.nudoss = (String) getIntent().getExtras().get("nudoss");
			setContentView(R.layout.org_unit_manager);
            getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.mytitle);
            ServiceHelper.setCurrentActivity(this);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so the org unit list is fetched again each time the screen comes
		// back to the front.
		new AsyncTask<Object, Object, Object>() {
			private ProgressDialog progressDialog;

			@Override
			protected void onPreExecute() {

				progressDialog = new ProgressDialog(OrgUnitManager.this);
				progressDialog.setMessage(getString(R.string.chargement));
				progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				progressDialog.show();

			}

			@Override
			protected Object doInBackground(Object... params) {
				// The result is stored in the field and read by loadData on the UI thread once
				// this step returns.
				OrgUnitManager.this.response = ServiceHelper.getOrgUnitDetail(OrgUnitManager.this.role
						.getName(), OrgUnitManager.this.nudoss);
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
		// Every level of the nested response must be present; otherwise no adapter is set and the
		// list stays empty.
		if (this.response != null && this.response.getDetail() != null
				&& this.response.getDetail().getOrgUnits() != null
				&& this.response.getDetail().getOrgUnits().getOrgUnit() != null) {
			final List<OrgUnitDetailResp.Detail.OrgUnits.OrgUnit> listOrgUnits = this.response.getDetail().getOrgUnits().getOrgUnit();

			if (listOrgUnits != null) {
				ArrayAdapter<OrgUnitDetailResp.Detail.OrgUnits.OrgUnit> adapter = new ArrayAdapter<OrgUnitDetailResp.Detail.OrgUnits.OrgUnit>(
						this, R.layout.org_unit_manager, listOrgUnits) {
					// Returning false for every position makes the rows unclickable and
					// unselectable, so the list is for display only.
					@Override
					public boolean isEnabled(int position) {
						return false;
					}

					@Override
					public View getView(final int position, View convertView, ViewGroup parent) {
						LayoutInflater inflater = (LayoutInflater) OrgUnitManager.this
								.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
						// Each row inflates org_unit_item afresh; the layout passed to the
						// constructor is not used.
						View orgUnitRow = inflater.inflate(R.layout.org_unit_item, null, false);

						TextView label = (TextView) orgUnitRow.findViewById(R.id.label);
						label.setText(listOrgUnits.get(position).getLabel());

						TextView nbEmployee = (TextView) orgUnitRow.findViewById(R.id.employeeCount);
						// Appending an empty string turns the count into text, because a bare int
						// passed to setText would be read as a string resource id.
						nbEmployee.setText(listOrgUnits.get(position).getNbEmployee()+"");

                        TextView code = (TextView) orgUnitRow.findViewById(R.id.code);
                        code.setText(listOrgUnits.get(position).getCode());

						return orgUnitRow;
					}

				};

				ListView orgUnitManagerList = (ListView) findViewById(R.id.orgUnitManagerList);
				orgUnitManagerList.setAdapter(adapter);

			}
		}
	}

}
