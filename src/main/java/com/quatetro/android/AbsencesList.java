/*
 * Shows the signed-in role's absence history as a list split by year headers, and opens a detail
 * screen when an absence is tapped. onCreate checks the role extra and sets up the click handler.
 * Each onResume fetches the history in a background task; its completion stores the result in
 * absenceshistory and builds the adapter through loadData, which inserts header rows for the
 * current and previous year. The ListView is held in a static field that clearList can null, so
 * onPostExecute looks it up again when needed.
 */
package com.quatetro.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.quatetro.android.data.AbsencesListEmployee;
import com.quatetro.android.data.AbsencesListEmployee.Absence;
import com.quatetro.android.data.LoginResp;
import com.quatetro.android.services.ServiceHelper;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class AbsencesList extends Activity{
	private LoginResp.Role role;
	/**
	 * Static so clearList can reset it without an instance; onPostExecute finds the view again
	 * when this is null.
	 */
	private static ListView absenceslisthistory;
	/**
	 * Set in onPostExecute; the click handler and the adapter both index into its absence list by
	 * row position, so those positions include the inserted year headers.
	 */
	private AbsencesListEmployee absenceshistory;
	ArrayAdapter<AbsencesListEmployee.Absence> adapter;
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.employe_absencelist);
		ServiceHelper.setCurrentActivity(AbsencesList.this);
		// Without a role no history can be requested, so the user is sent back to Login and this
		// activity finishes.
		role = (LoginResp.Role) getIntent().getExtras().get("role");
		if (role==null){
			Intent myIntent = new Intent(AbsencesList.this, Login.class);
			startActivity(myIntent);
			finish();
		}
		else {
		absenceslisthistory = (ListView) findViewById(R.id.absenceslistview);
		absenceslisthistory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> listAdapter, View v, int position, long id) {
				// Rows without a detail link do nothing when tapped.
				if (absenceshistory.getAbsences().get(position).getDetail() != null) {
					// An entry that groups more than one absence cannot open a single detail
					// screen, so a dialog explains this instead.
					if ((absenceshistory.getAbsences().get(position).getTotalAbsenceNumber() > 1))
					{	
						// The dialog cannot be dismissed with back or an outside touch; only the
						// OK button closes it.
						AlertDialog.Builder builder = new AlertDialog.Builder(AbsencesList.this);
						builder.setMessage(getString(R.string.AbsenceMultipleErrorMessage))
						.setCancelable(false)
						.setNegativeButton(R.string.ok, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						});
						builder.show();
					}
					else {
						Intent myIntent = new Intent(AbsencesList.this, RequestEmployeeDetail.class);
						// The detail activity receives the value from getDetail under the
						// requestDetailUrl key.
						myIntent.putExtra("requestDetailUrl", absenceshistory.getAbsences().get(position).getDetail());
						startActivity(myIntent);
					}
				}
				
			}
		});
		}
	}
	
	
	//on formate l'affichage de la liste
	private ArrayAdapter<Absence> loadData() {
		// Returns null when nothing was loaded or the list is empty, which leaves the ListView
		// with no adapter.
		if (absenceshistory!=null && absenceshistory.getAbsences().size()>0)
		{
			//On charge la liste dans une ArrayList
			ArrayList<Absence> values = absenceshistory.getAbsences();
			//On charge les labels des annees n et n-1
			int year = Calendar.getInstance().get(Calendar.YEAR);
			int year_1 = year -1;
			//On ajoute le repere de l'annee en cours en tete de liste
			int i =0;
			// A header row is an Absence with only its label set to a year number; getView
			// recognises headers by comparing the label with the two year strings.
			Absence abs = new AbsencesListEmployee().new Absence();
			abs.setLabel(""+year);
			// The current-year header goes first, so the scan below also counts this header.
			absenceshistory.getAbsences().add(0,abs );
			//on cherche la position de la premiere absence de l'annee precedente
			for (Absence absyear : absenceshistory.getAbsences()) {
				// Entries without a begin date are skipped but still counted; Date.getYear counts
				// from 1900, hence the +1900.
				if (absyear.getBegDate() != null)
				{
					if(String.valueOf(year_1).equals(""+(absyear.getBegDate().getYear()+1900))){
						Log.i("aaszsss", absyear.getBegDate().getYear()+"");
						break;
					}
				}
				// i ends at the index of the first previous-year entry, or at the list size if
				// there is none, in which case the header is appended at the end. Example: for
				// [header, a, b, c] where b is the first previous-year entry, i stops at 2 and the
				// new header lands between a and b.
				i++;
			}
			
			//On ajoute le repere de l'annee precedente a cette position
			Absence abs1 = new AbsencesListEmployee().new Absence();
			abs1.setLabel(year_1+"");
			absenceshistory.getAbsences().add(i, abs1);
			ArrayAdapter<AbsencesListEmployee.Absence> ad = new ArrayAdapter<AbsencesListEmployee.Absence>(this, R.layout.employe_absencelist,values){
				@Override
				public boolean isEnabled(int position) {
					// Only rows with a status can be clicked; rows without one are drawn greyed
					// out in getView.
					if(absenceshistory.getAbsences().get(position).getStatut()!=null)
						return true;
					return false;
				}

				@Override
				public View getView(int position, View convertView, ViewGroup parent) {


					// A new row is inflated on every call; convertView is not reused.
					LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					View item = inflater.inflate(R.layout.absences_items, null,false);
					if(absenceshistory !=null)
					{
						TextView textRecipient = ((TextView) item.findViewById(R.id.absenceDetail));
						TextView startdate = ((TextView) item.findViewById(R.id.absenceLabel));
						TextView enddate = ((TextView) item.findViewById(R.id.enddate));
						TextView statut = ((TextView) item.findViewById(R.id.statut));
						textRecipient.setText(absenceshistory.getAbsences().get(position).getLabel());
						// Header rows hide the date and status block so that only the year label
						// shows.
						if (textRecipient.getText().toString().equals(""+year) ||textRecipient.getText().toString().equals(""+year_1))
						{
							((LinearLayout) item.findViewById(R.id.linearLayout2)).setVisibility(View.GONE);
						}
						else{
							// Missing dates appear as empty text, via getDate.
							startdate.setText(getDate((absenceshistory.getAbsences().get(position).getBegDate())));
							enddate.setText(getDate((absenceshistory.getAbsences().get(position).getEndDate())));

							if (absenceshistory.getAbsences().get(position).getStatut()!=null ||
									(String.valueOf(year).equals(absenceshistory.getAbsences().get(position).getLabel())) ||
									(String.valueOf(year_1).equals(absenceshistory.getAbsences().get(position).getLabel())))
								statut.setText(absenceshistory.getAbsences().get(position).getStatut());
							else
							{
								// Entries without a status stay visible but are disabled, with a
								// blank status.
								textRecipient.setEnabled(false);
								statut.setText("");
								statut.setEnabled(false);
								enddate.setEnabled(false);
								startdate.setEnabled(false);
							}
						}
					}

					return item;
				}


			};
			return ad;		
		}
		return null;
	}


	@Override
	protected void onResume() {
		AsyncTask<Object, Object, Object> temp = new AsyncTask<Object, Object, Object>() {
			ProgressDialog progressDialog;
			// The reply replaces absenceshistory on the UI thread, with the adapter that shows it.
			AbsencesListEmployee loaded;

			@Override
			protected void onPreExecute() {
				// Show loading
				progressDialog = new ProgressDialog(AbsencesList.this);
				progressDialog
						.setMessage(getString(R.string.chargement));
				progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				progressDialog.show();

				super.onPreExecute();
			}

			@Override
			protected Object doInBackground(Object... values) {
				// Load absence history
				loaded = ServiceHelper.getAbsencesHistory(role.getName());
				return null;
			}

			@Override
			protected void onPostExecute(Object result) {
				absenceshistory = loaded;
				// A loaded but empty list shows the empty-history message; a null reply shows no
				// message.
				if(absenceshistory!=null && absenceshistory.getAbsences()!=null && absenceshistory.getAbsences().size()==0)
				{	
					TextView emptyList = (TextView) AbsencesList.this.findViewById(R.id.noAbsence);
					emptyList.setVisibility(View.VISIBLE);
					emptyList.setText(R.string.empty_list_history);
				}
				// loadData adds the year headers to the list just fetched.
				adapter = loadData();
				if(absenceslisthistory != null)
					absenceslisthistory.setAdapter(adapter);
				else
				{
					// This branch runs after clearList has nulled the static field.
					absenceslisthistory = (ListView) findViewById(R.id.absenceslistview);				
					absenceslisthistory.setAdapter(adapter);
				}

				// Hide loading
				progressDialog.dismiss();

				super.onPostExecute(result);
			}
		};
		
		// Runs on every resume, so coming back to this tab reloads the history.
		temp.execute(new Object());
		super.onResume();
	}
	
	//methode pour formater les dates
	private static String getDate(Date date) {
		String dateStr = "";

		if(date != null) {
			// The month name follows the device's default locale; a null date gives an empty
			// string.
			DateFormat df = new SimpleDateFormat("dd MMM yyyy");
			dateStr = df.format(date);
		}
		return dateStr;

	}
	//pour vider les données de la liste
	public static void clearList(){
		// The next onPostExecute then looks the ListView up again.
		absenceslisthistory =null;
	}
	

}
