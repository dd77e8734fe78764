/*
 * Shows one person's contract data: type, qualification and classification, plus working time and
 * expected hours for "BE", or a full-time equivalent and, for "MA", echelle and echelon. onCreate
 * reads "role" and "nudoss" from the Intent, picks the "BE" or default layout and opens Login when
 * the role is null. Each onResume fetches the detail through ServiceHelper.getContractDetail on a
 * worker thread into response, and loadData writes it into the views while a spinner is shown.
 */
package com.quatetro.android;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quatetro.android.data.ContractDetailResp;
import com.quatetro.android.data.LoginResp;
import com.quatetro.android.services.ServiceHelper;

/**
 * Activite pour afficher les informations contractuelle de l'utilisateur courant
 * 
 *
 */
public class ContractData extends Activity {

	/**
	 * Filled by the background task and read by loadData on the UI thread; null until the first
	 * fetch ends, in which case loadData changes nothing.
	 */
	ContractDetailResp response;
	String nudoss;
	LoginResp.Role role;
	
	@Override
	public void onCreate(Bundle icicle){
		super.onCreate(icicle);
		role = (LoginResp.Role)getIntent().getExtras().get("role");
		Bundle extras = getIntent().getExtras();
		nudoss = (String)extras.get("nudoss");
		
		// The window feature is requested before setContentView and its title layout set after it,
		// the order Android needs.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		if (ServiceHelper.getLocalisation().equals("BE")){
			setContentView(R.layout.contract_data_be);
		} else {
			setContentView(R.layout.contract_data);
		}
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.mytitle);
		// Registered before the role check, so it is set even when the activity then finishes for
		// a missing role.
		ServiceHelper.setCurrentActivity(this);
		
		role = (LoginResp.Role)getIntent().getExtras().get("role");
		if (role == null){
			Intent loginIntent = new Intent(this, Login.class);
			startActivity(loginIntent);
			finish();
		}
	}
	
	@Override
	protected void onResume(){
		super.onResume();
		// A new task is made on each resume, so the data reload whenever the screen comes back;
		// the parameter array passed to execute is never read.
		new AsyncTask<Object, Object, Object>(){
		     private ProgressDialog progressDialog;
		     @Override
		     protected void onPreExecute() {
		    	 progressDialog = new ProgressDialog(ContractData.this);
		    	 progressDialog.setMessage(getString(R.string.chargement));
		    	 progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		    	 progressDialog.show();
		     }
			@Override
			protected Object doInBackground(Object... params) {
				response = ServiceHelper.getContractDetail(role.getName(), nudoss);
				return null;
			}
			@Override
		     protected void onPostExecute(Object o) {
				// loadData runs before the dialog is dismissed, so the views are already filled
				// when the spinner goes away.
				loadData();
		    	 progressDialog.dismiss();
		     }
    	}.execute(new Object[] { null });
	}
	
	/**
	 * Uses the _be view ids for "BE" and the plain ids otherwise. Each field shows "-" only when
	 * the getter returns exactly the empty string; "".equals(null) is false, so a null value is
	 * passed to setText as is.
	 */
	private void loadData() {
		if (response != null && response.getDetail() != null){
			if (ServiceHelper.getLocalisation().equals("BE")){
				//*CONTRACT TYPE*//
				TextView type = (TextView)findViewById(R.id.type_contrat_be);
				if(!("".equals(response.getDetail().getType()))){
					type.setText(response.getDetail().getType());
				} else {
					type.setText("-");
				}
				
				//*QUALIFICATION*//
				TextView qualification = (TextView)findViewById(R.id.qualification_be);
				if(!("".equals(response.getDetail().getQualification()))){
					qualification.setText(response.getDetail().getQualification());
				} else {
					qualification.setText("-");
				}
				
				//*CLASSIFICATION*//
				TextView classification = (TextView)findViewById(R.id.classification_be);
				if(!("".equals(response.getDetail().getClassification()))){
					classification.setText(response.getDetail().getClassification());
				} else {
					classification.setText("-");
						}
					
				//*JOB TIME*//
				TextView tempsContractuelBe = (TextView)findViewById(R.id.tempsContractuelBe);
				if(!("".equals(response.getDetail().getTempsContractuelle()))){
					// String.valueOf turns the value into text, so a null object here is shown as
					// the text "null" rather than "-".
					tempsContractuelBe.setText(String.valueOf(response.getDetail().getTempsContractuelle()));
				} else {
					tempsContractuelBe.setText("-");
				}
				
				//*EXPECTED HOURS*//
				TextView heureContractuelBe = (TextView)findViewById(R.id.heureContractuelBe);
				if(!("".equals(response.getDetail().getHeureContractuelle()))){
					heureContractuelBe.setText(String.valueOf(response.getDetail().getHeureContractuelle()));
				} else {
					heureContractuelBe.setText("-");
				}
			} else {
					//*CONTRACT TYPE*//
					TextView type = (TextView)findViewById(R.id.type_contrat);
					if(!("".equals(response.getDetail().getType()))){
						type.setText(response.getDetail().getType());
					} else {
						type.setText("-");
					}
					
					//*QUALIFICATION*//
					TextView qualification = (TextView)findViewById(R.id.qualification);
					if(!("".equals(response.getDetail().getQualification()))){
						qualification.setText(response.getDetail().getQualification());
					} else {
						qualification.setText("-");
					}
					
					//*CLASSIFICATION*//
					TextView classification = (TextView)findViewById(R.id.classification);
					if(!("".equals(response.getDetail().getClassification()))){
						classification.setText(response.getDetail().getClassification());
					} else {
						classification.setText("-");
							}
					
					// Only for "MA" is linearLayout1 made visible and filled with echelle and
					// echelon; for any other code it keeps the visibility set by the layout.
					if (ServiceHelper.getLocalisation().equals("MA")){
						//*ECHELLE*//
						((LinearLayout)findViewById(R.id.linearLayout1)).setVisibility(View.VISIBLE);
						TextView echelle = (TextView)findViewById(R.id.echelle);
						if(!("".equals(response.getDetail().getEchelle()))){
							echelle.setText(response.getDetail().getEchelle());
						} else {
							echelle.setText("-");
							}
						
						//*ECHELON*//
						TextView echelon = (TextView)findViewById(R.id.echelon);
						if(!("".equals(response.getDetail().getEchelon()))){
							echelon.setText(response.getDetail().getEchelon());
						} else {
							echelon.setText("-");
							}
					} 
					
					
					//*FTE*//			
					TextView fte = (TextView)findViewById(R.id.fte);
					if(!("".equals(response.getDetail().getFte()))){
						// Converted with String.valueOf like the "BE" time values, so the same
						// "null" text rule applies.
						fte.setText(String.valueOf(response.getDetail().getFte()));
					} else {
						fte.setText("-");
						}
			}
		}
	}

}
