/*
 * Shows one person's administrative record: current position, job, org unit, hire date and a list
 * of past positions. onCreate reads the record key "nudoss" and a role from the launching Intent,
 * picks the "BE" or default layout from ServiceHelper.getLocalisation(), and opens Login when no
 * role is given. Every onResume starts a background fetch through
 * ServiceHelper.getAdministrativeDetail that stores its result in the response field. loadData
 * then copies that result into the views on the UI thread, and the scroll view is moved back to
 * the top.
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
import android.widget.ScrollView;
import android.widget.TextView;

import com.quatetro.android.data.AdministrativeDetailResp;
import com.quatetro.android.data.LoginResp;
import com.quatetro.android.services.ServiceHelper;

import java.text.DateFormat;
import java.util.Date;
import java.util.List;

/**
 * Activite pour afficher les informations administratives de l'utilisateurs
 * 
 *
 */
public class AdministrativeData extends Activity {

    /**
     * Written by the background task and read by loadData; it stays null until the first fetch
     * returns, and while it or its detail is null loadData leaves the views unchanged.
     */
    AdministrativeDetailResp response;
    /**
     * Record key taken from the Intent extra "nudoss" and sent unchanged to the service with the
     * role name.
     */
    String nudoss;
    LoginResp.Role role;
    
	@Override
	public void onCreate(Bundle icicle){
		super.onCreate(icicle);
		Bundle extras = getIntent().getExtras();
		nudoss = (String)extras.get("nudoss");
		// The custom title feature has to be requested before setContentView, and its title layout
		// set after it, as Android requires for window features.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		if (ServiceHelper.getLocalisation().equals("BE")){
			setContentView(R.layout.administrative_data_be);
		} else {
			setContentView(R.layout.administrative_data);
		}
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.mytitle);
		role = (LoginResp.Role)getIntent().getExtras().get("role");
		// The fetch in onResume calls role.getName(), so without a role the login screen is opened
		// and this activity finished.
		if (role == null){
			Intent loginIntent = new Intent(this, Login.class);
			startActivity(loginIntent);
			finish();
		} else {
			ServiceHelper.setCurrentActivity(this);
		}
	}
	
	@Override
    protected void onResume() {
   		super.onResume();
    	// A new task is started on each resume, so coming back to the screen reloads the data;
    	// onPreExecute and onPostExecute run on the UI thread and doInBackground on a worker
    	// thread, so the spinner stays up for the whole service call.
    	new AsyncTask<Object, Object, Object>(){
		     private ProgressDialog progressDialog;

		     @Override
		     protected void onPreExecute() {
		    	 progressDialog = new ProgressDialog(AdministrativeData.this);
		    	 progressDialog.setMessage(getString(R.string.chargement));
		    	 progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		    	 progressDialog.show();
		     }

			@Override
			protected Object doInBackground(Object... params) {
				// The result goes into the field rather than being returned; onPostExecute runs
				// after this on the UI thread and reads it through loadData.
				response = ServiceHelper.getAdministrativeDetail(role.getName(), nudoss);
				return null;
			}
			
			@Override
		     protected void onPostExecute(Object o) {
				loadData();
                final ScrollView scroll = (ScrollView)findViewById(R.id.ScrollView);
                // Posted to the view's queue so the scroll to the top runs after the layout pass
                // that follows the content set by loadData.
                scroll.post(new Runnable() {
                        public void run() {
                                scroll.fullScroll(View.FOCUS_UP);
                        }
                    });
		    	 progressDialog.dismiss();
		     }
    	}.execute(new Object());
    }
    
	/**
	 * Fills the screen from response; both branches use the same view ids and rules and differ
	 * only in the layout id given to the adapter. A text field shows "-" only when its value is
	 * exactly the empty string: "".equals(null) is false, so a null value is passed to setText as
	 * is, while a null hire date does show "-".
	 */
	private void loadData(){
		if (response != null && response.getDetail() != null){
			if (ServiceHelper.getLocalisation().equals("BE")){
				
				//*CURRENT POSITION*//
				TextView currentPosition = (TextView)findViewById(R.id.currentPosition);
				if(!("".equals(response.getDetail().getCurrentPosition()))){
					currentPosition.setText(response.getDetail().getCurrentPosition());
				}else {
					currentPosition.setText("-");
				}
				
				//*CURRENT JOB*//
				TextView currentJob = (TextView)findViewById(R.id.currentJob);
				if(!("".equals(response.getDetail().getCurrentJob()))){
					currentJob.setText(response.getDetail().getCurrentJob());
				}else {
					currentJob.setText("-");
				}
				
				//*CURRENT ORGUNIT*//
				TextView currentOrgUnit = (TextView)findViewById(R.id.currentOrgUnit);
				if(!("".equals(response.getDetail().getCurrentOrgUnit()))){
					currentOrgUnit.setText(response.getDetail().getCurrentOrgUnit());
				}else {
					currentOrgUnit.setText("-");
				}
				
				//*HIRE DATE*//
				TextView hireDate = (TextView)findViewById(R.id.hireDate);
				if(response.getDetail().getHireDate() != null){
					hireDate.setText(getDate(response.getDetail().getHireDate()));
				}else {
					hireDate.setText("-");
				}
				
				//*POSITION HISTORY*//
				if(response.getDetail().getPositionHistory()!=null && response.getDetail().getPositionHistory().getPosition()!=null){
					if (response.getDetail().getPositionHistory().getPosition().size() == 0){
						TextView level = (TextView)findViewById(R.id.textView1);
						level.setVisibility(View.VISIBLE);
						level.setText(R.string.empty_list_no_data);
					} else {
						final List<AdministrativeDetailResp.Detail.PositionHistory.Position> listPosition = response.getDetail().getPositionHistory().getPosition();
						// The layout id given here is not used for rows, because getView inflates
						// R.layout.position itself for every row and does not reuse convertView.
						ArrayAdapter<AdministrativeDetailResp.Detail.PositionHistory.Position> adapter = new ArrayAdapter<AdministrativeDetailResp.Detail.PositionHistory.Position>(this,R.layout.administrative_data_be,listPosition){ 
							// Every row is disabled, so the list only displays positions and rows
							// cannot be selected.
							public boolean isEnabled(int position) { 
								return false; 
							}
							
							public View getView(int position, View convertView, ViewGroup parent) {
								LayoutInflater inflater = (LayoutInflater)getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
				                // Inflate your view 
				                View view = inflater.inflate(R.layout.position, null, false);
				                
								TextView label = (TextView)view.findViewById(R.id.label_position);
								label.setText(listPosition.get(position).getLabel());
								
								TextView datePosition = (TextView)view.findViewById(R.id.date_position);
								// A position with a null date shows an empty string rather than
								// "-", because getDate returns "" for null.
								datePosition.setText(getDate(listPosition.get(position).getDate()));
								
								return view;
							}

						};
						ListView mylistPosition = (ListView)findViewById(R.id.listPosition);
						mylistPosition.setAdapter(adapter);   
					}
				}
			
				
			
			} else {
					
					//*CURRENT POSITION*//
					TextView currentPosition = (TextView)findViewById(R.id.currentPosition);
					if(!("".equals(response.getDetail().getCurrentPosition()))){
						currentPosition.setText(response.getDetail().getCurrentPosition());
					}else {
						currentPosition.setText("-");
					}
					
					//*CURRENT JOB*//
					TextView currentJob = (TextView)findViewById(R.id.currentJob);
					if(!("".equals(response.getDetail().getCurrentJob()))){
						currentJob.setText(response.getDetail().getCurrentJob());
					}else {
						currentJob.setText("-");
					}
					
					//*CURRENT ORGUNIT*//
					TextView currentOrgUnit = (TextView)findViewById(R.id.currentOrgUnit);
					if(!("".equals(response.getDetail().getCurrentOrgUnit()))){
						currentOrgUnit.setText(response.getDetail().getCurrentOrgUnit());
					}else {
						currentOrgUnit.setText("-");
					}
					
					//*HIRE DATE*//
					TextView hireDate = (TextView)findViewById(R.id.hireDate);
					if(response.getDetail().getHireDate() != null){
						hireDate.setText(getDate(response.getDetail().getHireDate()));
					}else {
						hireDate.setText("-");
					}
					
					//*POSITION HISTORY*//
					if(response.getDetail().getPositionHistory()!=null && response.getDetail().getPositionHistory().getPosition()!=null){
						if (response.getDetail().getPositionHistory().getPosition().size() == 0){
							TextView level = (TextView)findViewById(R.id.textView1);
							level.setVisibility(View.VISIBLE);
							level.setText(R.string.empty_list_no_data);
						} else {
							final List<AdministrativeDetailResp.Detail.PositionHistory.Position> listPosition = response.getDetail().getPositionHistory().getPosition();
							// Same adapter as in the "BE" branch, only built with the default
							// layout id, which rows do not use either.
							ArrayAdapter<AdministrativeDetailResp.Detail.PositionHistory.Position> adapter = new ArrayAdapter<AdministrativeDetailResp.Detail.PositionHistory.Position>(this,R.layout.administrative_data,listPosition){ 
								public boolean isEnabled(int position) { 
									return false; 
								}
								
								public View getView(int position, View convertView, ViewGroup parent) {
									LayoutInflater inflater = (LayoutInflater)getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
					                // Inflate your view 
					                View view = inflater.inflate(R.layout.position, null, false);
					                
									TextView label = (TextView)view.findViewById(R.id.label_position);
									label.setText(listPosition.get(position).getLabel());
									
									TextView datePosition = (TextView)view.findViewById(R.id.date_position);
									datePosition.setText(getDate(listPosition.get(position).getDate()));
									
									return view;
								}

							};
							ListView mylistPosition = (ListView)findViewById(R.id.listPosition);
							mylistPosition.setAdapter(adapter);   
						}
					}	
			}
		}
		
	}
	/**
	 * Formats with the default date style of the device locale; a null date gives the empty
	 * string.
	 */
	private static String getDate(final Date date){
		return date != null? DateFormat.getDateInstance().format(date) : "";
	}

}
