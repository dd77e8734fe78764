/*
 * Lists the role's leave balances by reason and year, and lets the user start an absence request
 * from a row that still has days left. onCreate checks the role and keeps the root layout, whose
 * background onResume and onConfigurationChanged switch by orientation. Each onResume runs a
 * background task that passes the phone language to ServiceHelper, fetches the balances into
 * accruals and builds the adapter with loadData. When the task completes, the list view gets that
 * adapter and the click handler. Consecutive rows for the same reason share one label.
 */
package com.quatetro.android;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.quatetro.android.data.AccrualsResp;
import com.quatetro.android.data.LoginResp;
import com.quatetro.android.services.ServiceHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class AccrualsActivity extends Activity {
	private LoginResp.Role role;
	ArrayAdapter<AccrualsResp.Accrual> adapter;
	LinearLayout linearLayout; 
	ListView listSoldes;
	private AccrualsResp accruals;
	TextView level;
	final ArrayList<String> items = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		role = (LoginResp.Role) getIntent().getExtras().get("role");
		ServiceHelper.setCurrentActivity(AccrualsActivity.this);		
		setContentView(R.layout.soldes_accruals);

		// Text view for the empty-balances message, which onPostExecute shows.
		level = (TextView) AccrualsActivity.this.findViewById(R.id.noData);
		// Without a role the user goes back to Login and linearLayout stays unset.
		if (role==null){
			Intent myIntent = new Intent(AccrualsActivity.this, Login.class);
			startActivity(myIntent);finish();
		}
		else {
			linearLayout = (LinearLayout) findViewById(R.id.linearLayout1);
		}

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Landscape and portrait use different background images; this keeps the background
		// matched when the activity handles the rotation itself.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE){
			linearLayout.setBackgroundResource(R.drawable.appbackgroundland);

		}

		else{ 
			linearLayout.setBackgroundResource(R.drawable.appbackgroundn);

		}
	}


	@Override
	protected void onResume() {
		// The background is set again on resume because the orientation may have changed while the
		// activity was not in front.
		if(getResources().getConfiguration().orientation==Configuration.ORIENTATION_LANDSCAPE)
			linearLayout.setBackgroundResource(R.drawable.appbackgroundland);
		else
			linearLayout.setBackgroundResource(R.drawable.appbackgroundn);
		AsyncTask<Object, Object, Object> temp = new AsyncTask<Object, Object, Object>() {
			ProgressDialog progressDialog;
			@Override
			protected void onPreExecute() {
				progressDialog = new ProgressDialog(AccrualsActivity.this);
				progressDialog.setMessage(getString(R.string.chargement));
				progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				progressDialog.show();
				super.onPreExecute();
			}

			@Override
			protected Object doInBackground(Object... params) {

				// The device locale is handed to ServiceHelper before the balances are fetched.
				Locale localLanguage = Locale.getDefault();
				ServiceHelper.setLocalPhoneLanguage(localLanguage);
				accruals = ServiceHelper.getAccruals(role.getName());
				// The adapter is built here on the worker thread and attached to the list in
				// onPostExecute.
				adapter = loadData();
				return null;
			}
			@Override
			protected void onPostExecute(Object result) {
				// Only an empty list shows the no-data message; a null reply leaves the message
				// hidden and the adapter null.
				if(accruals != null && accruals.getAccruals() != null && accruals.getAccruals().size() == 0){
					level.setVisibility(View.VISIBLE);
					level.setText(R.string.empty_list_accruals);
				}
				listSoldes = (ListView) findViewById(R.id.listSoldes);
				listSoldes.setAdapter(adapter);

				listSoldes.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> listAdapter, View v, int position, long id) {
						Intent myIntent = new Intent(AccrualsActivity.this, AbsenceRequest.class);
						myIntent.putExtra("reasonlabel", accruals.getAccruals().get(position).getReasonLabel());
						myIntent.putExtra("role", role);

						// A request opens only for a selectable reason whose accrued and remaining
						// balance are both above zero; other taps do nothing.
						if(accruals.getAccruals().get(position).isSelectable()&& accruals.getAccruals().get(position).getAccrued() >0 && accruals.getAccruals().get(position).getBalance()>0){
							startActivity(myIntent);
						}
					}

				});

				progressDialog.dismiss();

				super.onPostExecute(result);
			}
		};
		temp.execute(new Object());
		super.onResume();

	}
	// Methode pour formater l'affichage de la liste
	private ArrayAdapter loadData() {
		if(accruals != null && accruals.getAccruals() != null)
		{
			// The adapter wraps the list returned by getAccruals, and getView reads rows back from
			// accruals by position.
			ArrayAdapter<AccrualsResp.Accrual> ad = new ArrayAdapter<AccrualsResp.Accrual>(this, R.layout.soldes_accruals,accruals.getAccruals()){
				@Override
				public View getView(int position, View convertView, ViewGroup parent) {
					LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					// Each call inflates a new row; convertView is not reused.
					View item = inflater.inflate(R.layout.motif_accruals, null,false);

					TextView accrualsName = ((TextView) item.findViewById(R.id.reasonLabel));
					accrualsName.setText(accruals.getAccruals().get(position).getReasonLabel());
					//affichage de l'annee
					TextView year = ((TextView) item.findViewById(R.id.textView1));
					year.setText(String.valueOf(accruals.getAccruals().get(position).getYear()));
					//affichage du solde acquis
					TextView accrued = ((TextView) item.findViewById(R.id.textView2));
					TextView dayText = ((TextView) item.findViewById(R.id.textView4));
					accrued.setText(Utils.getStringValue(accruals.getAccruals().get(position).getAccrued()));
					// The plural appears only above one: 2.5 shows days, while 1.0 and 0.5 show
					// day.
					if (accruals.getAccruals().get(position).getAccrued() > 1.0){
						accrued.setText(Utils.getStringValue(accruals.getAccruals().get(position).getAccrued()));
						dayText.setText(getString(R.string.days));
					}else {
						accrued.setText(Utils.getStringValue(accruals.getAccruals().get(position).getAccrued()));
						dayText.setText(getString(R.string.day));
					}
					//affichage des restants



					TextView taken = ((TextView) item.findViewById(R.id.textView3));
					TextView takenText = ((TextView) item.findViewById(R.id.textView5));
					// The remaining balance follows the same rule: only values above 1 get the
					// plural label.
					if(accruals.getAccruals().get(position).getBalance() >1){
						taken.setText(Utils.getStringValue(accruals.getAccruals().get(position).getBalance()));
						takenText.setText(getString(R.string.restants));

					}else {
						taken.setText(Utils.getStringValue(accruals.getAccruals().get(position).getBalance()));
						takenText.setText(getString(R.string.restant));
					}


					TextView pendingApprovals = ((TextView) item.findViewById(R.id.textView6));
					LinearLayout pendingLayout = (LinearLayout) item.findViewById(R.id.linearLayout3);
					// Si la locale est italienne on cache la demande en attente
					if(Locale.getDefault().toString().equals("it_IT"))
					{	
						pendingApprovals.setVisibility(View.INVISIBLE);
						pendingLayout.setVisibility(View.GONE);
					}
					
					// A row with the same reason as the row before it hides its label, so a reason
					// spanning several years shows one heading; this needs equal reasons to arrive
					// next to each other.
					if(position>0 && accruals.getAccruals().get(position).getReasonLabel().equals( accruals.getAccruals().get(position-1).getReasonLabel()))
						accrualsName.setVisibility(View.GONE);

					//affichage du nombre de demandes en attente par motif (singulier/pluriel)
					if(accruals.getAccruals().get(position).getPendingApprovals()>1)
						pendingApprovals.setText(Utils.getStringValue(accruals.getAccruals().get(position).getPendingApprovals())+" "+getString(R.string.requests_being_validated));
					else
						pendingApprovals.setText(Utils.getStringValue(accruals.getAccruals().get(position).getPendingApprovals())+" "+getString(R.string.request_being_validated));

					if(accruals.getAccruals().get(position).getPendingApprovals()>1)
						pendingApprovals.setText(Utils.getStringValue(accruals.getAccruals().get(position).getPendingApprovals())+" "+getString(R.string.requests_being_validated));
					else
						pendingApprovals.setText(Utils.getStringValue(accruals.getAccruals().get(position).getPendingApprovals())+" "+getString(R.string.request_being_validated));

					return item;
				}

			};
			return ad;
		}
		else return null;
	}

	//bouton qui vous renvoie vers la page d'absence
	public void handle(View view){
		// Opens an empty absence request that carries only the role, unlike a row tap, which also
		// passes the reason label.
		final Intent intent = new Intent(AccrualsActivity.this, AbsenceRequest.class);
		intent.putExtra("role", role);
		startActivity(intent);
	}
	private String formatDate(Date date) {
		// Uses android.text.format.DateFormat with a day/month/four-digit-year pattern.
		return DateFormat.format("dd/MM/yyyy", date).toString();
	}
	private List<AccrualsResp.Accrual> getAccruals() {
		// Fetches on the calling thread and returns only the list part of the reply.
		return ServiceHelper.getAccruals(role.getName()).getAccruals();
	}

}
