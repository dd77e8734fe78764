/*
 * Lists the current role's payslips. Each resume fetches them from ServiceHelper in the background
 * behind a spinner, then manageResponse binds them to a list whose rows show the period, an
 * optional payslip number and the date range. Tapping a row opens PayslipDetails with that
 * payslip's detail URL and type. One progress dialog is shared across these steps: the load
 * creates it, a tap shows it again, and onPause dismisses it.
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
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.quatetro.android.data.LoginResp.Role;
import com.quatetro.android.data.PayslipsResp;
import com.quatetro.android.data.PayslipsResp.Payslip;
import com.quatetro.android.services.ServiceHelper;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;

public class Payslips extends Activity {

	private ListView mypaslips;
	PayslipsResp payslips;

	private ProgressDialog progressDialog;

	private Role role;

	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);

		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);

		setContentView(R.layout.payslips);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.mytitle);
		
		role = (Role)getIntent().getExtras().get("role");
		
		// Without a role, return to the login screen
		if (role==null) {
			Intent screenIntent = new Intent(this, Login.class);
			startActivity(screenIntent);
			// When finish() is called from onCreate, Android goes straight to onDestroy. onResume
			// and its fetch, which dereference role, therefore never run without a role.
			finish();
		}
		else {
			ServiceHelper.setCurrentActivity(this);
		}
	}

	@Override
	protected void onResume() {
		
		new AsyncTask<Object, Object, Object>() {
			@Override
			protected void onPreExecute() {
				
				progressDialog = new ProgressDialog(Payslips.this);
				
				progressDialog.setMessage(getString(R.string.chargement));
				progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				progressDialog.show();
			}

			@Override
			protected Object doInBackground(Object... params) {
				// The list is requested by the role's name. The response stays in the payslips
				// field, because the adapter and the click handler read it again later.
				payslips = ServiceHelper.getPayslip(role.getName());

				return null;
			}

			@Override
			protected void onPostExecute(Object result) {
				manageResponse();
				progressDialog.dismiss();
			}

		}.execute(new Object());

		super.onResume();
	}

	private void manageResponse() {

		// A null response or null list leaves the screen blank, with no message. Only a list of
		// size zero shows the no-data text, and an empty adapter is still attached in that case.
		if (payslips!=null && payslips.getPayslips()!=null) {
			final ArrayList<Payslip> listpayslips = payslips.getPayslips(); 
			
			if (listpayslips != null) {
				
				if (listpayslips.size() == 0) {
					TextView emptyPayslips = (TextView) findViewById(R.id.textView1);
					emptyPayslips.setVisibility(View.VISIBLE);
					emptyPayslips.setText(R.string.empty_list_no_data);
				}
				
				ArrayAdapter<Payslip> adapter = new ArrayAdapter<Payslip>(this, R.layout.my_team, listpayslips) {
	
					@Override
					public View getView(final int position, View convertView, ViewGroup parent) {
	
						LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
						View row = inflater.inflate(R.layout.my_payslip, null, false);
						TextView period = (TextView) row.findViewById(R.id.period);
						period.setText(payslips.getPayslips().get(position).getPeriod());
						// The payslip number is appended after a space only when it is present and
						// non-empty; for example, period P with number 2 gives P 2.
						if (payslips.getPayslips().get(position).getPayslipsNumber()!=null && !"".equals(payslips.getPayslips().get(position).getPayslipsNumber())) {
							period.setText(period.getText()+ " " + payslips.getPayslips().get(position).getPayslipsNumber());
						}
						
						TextView dateDebut = (TextView) row.findViewById(R.id.dateDebut);
						dateDebut.setText(getString(R.string.du)+" "+getDate(payslips.getPayslips().get(position).getStartDate()));
		
						TextView datefin = (TextView) row.findViewById(R.id.dateFin);
						datefin.setText(getDate(payslips.getPayslips().get(position).getEndDate()));
		
						return row;
					}
				};
	
				mypaslips = (ListView) findViewById(R.id.listView1);
				mypaslips.setAdapter(adapter);
				mypaslips.setOnItemClickListener(new OnItemClickListener() {
	
					@Override
					public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
						
						// The load's dialog is reused as a busy indicator while the detail screen
						// starts, and onPause dismisses it once that screen covers this one.
						progressDialog.show();
						Intent screenIntent = new Intent(Payslips.this, PayslipDetails.class);
						screenIntent.putExtra("payslipsDetailsUrl", payslips.getPayslips().get(position).getDetail());
						screenIntent.putExtra("payslipType", payslips.getPayslips().get(position).getPayslipType());
						startActivity(screenIntent);
					}
				});
				
			}
			
		}
	}

	/**
	 * Formats with the default date style and the device locale. A null date gives an empty
	 * string, so the start-date row still shows its prefix.
	 */
	private static String getDate(Date date) {
		if (date!=null) {
			DateFormat dateFormat = DateFormat.getDateInstance();
			return dateFormat.format(date);
		}
		return "";
		
	}

	@Override
	protected void onPause() {
		// progressDialog is never null here: execute() calls onPreExecute synchronously inside
		// onResume, so the dialog exists before the first pause can happen.
		if(progressDialog.isShowing()) progressDialog.dismiss();
		super.onPause();
	}

}
