/*
 * Shows the document menu for one person and opens each section screen on tap, passing along the
 * role and a nudoss. onCreate reads the role from the launching intent and sends the user to Login
 * when it is missing. It then takes the nudoss from the role for an employee, or from the intent
 * for a manager. It stores it in a field that every click handler reads later. Each menu entry
 * gets a listener that starts its own screen from an AsyncTask while a spinner shows; the org unit
 * entry is wired only for managers, and the remuneration label is hidden under the BE
 * localisation.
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

import com.quatetro.android.data.LoginResp;
import com.quatetro.android.services.ServiceHelper;

import java.util.Locale;

public class MyDocs extends Activity{
	/**
	 * Role of the signed-in user, taken from the "role" extra; every section screen receives it
	 * unchanged.
	 */
	LoginResp.Role role;
	ProgressDialog progressDialog;
	/**
	 * Identifier of the person whose documents are shown. It stays empty when the role category is
	 * neither employee nor manager, and the click handlers read it only after onCreate has set it.
	 */
	String nudoss="";
	
	@Override
	public void onCreate(Bundle icicle) {
	      super.onCreate(icicle);
	      // Android requires requestWindowFeature before setContentView, and the custom title
	      // layout can only be applied with setFeatureInt once the content is set, so these three
	      // calls must keep this order.
	      requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
	      setContentView(R.layout.my_docs);
	      getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.mytitle);
	      
	      // A missing "role" key in the extras yields null, which takes the Login branch below.
	      role = (LoginResp.Role) getIntent().getExtras().get("role");

	      // Without a role the screen cannot load anything, so it opens Login and finishes; none
	      // of the menu wiring below runs in that case.
	      if(role==null){
	    	  Intent myIntent = new Intent(this, Login.class);
	    	  this.startActivity(myIntent);
	          finish();
	      }else{
	    	  // Registered with ServiceHelper only once a role is known.
	    	  ServiceHelper.setCurrentActivity(this);
	    	  
	    	  // An employee sees their own documents, so the nudoss is the role's number turned
	    	  // into text, e.g. 1234 becomes "1234". A manager views someone else, so the caller
	    	  // must supply a String "nudoss" extra; if it is absent, nudoss becomes null.
	    	  if(role.getCategory().equals(LoginResp.CATEGORY_EMPLOYEE))
	      	  {
	      		 nudoss=String.valueOf(role.getNudoss()); 
	      	  }
	      	  else if (role.getCategory().equals(LoginResp.CATEGORY_MANAGER))
	      	  {
	      		  nudoss=(String) getIntent().getExtras().get("nudoss");
	      	  }
	    	  
	    	  
	    	  // Optional display name; the label textView11 is made visible only when it is
	    	  // present.
	    	  String nameEmployee= (String) getIntent().getExtras().get("name");
	    	  boolean isManager = false;
	    	  
	    	  // The extra is checked for null before unboxing, because unboxing a missing value
	    	  // would throw; absent means not a manager.
	    	  if (getIntent().getExtras().get("isManager") != null) {
	    		  isManager= (Boolean) getIntent().getExtras().get("isManager");
	    	  }
	    	  if(nameEmployee!=null)
	    	  {
		    		  TextView tv11= (TextView) findViewById(R.id.textView11); 
		    		  tv11.setVisibility(View.VISIBLE);
		    		  tv11.setText(nameEmployee);
	    	  }
	    	  
	    	  // The org unit entry is handled only for managers. It is shown and enabled when the
	    	  // default locale is exactly "it_IT" (an "it" or "it_CH" locale does not match) or
	    	  // the ServiceHelper localisation is "IN" or "BE". For a manager on "en_US" with
	    	  // localisation "FR", the listener is still attached, but the entry keeps whatever
	    	  // visibility the layout declares.
	    	  if(isManager){
	    		  LinearLayout orgUnit = (LinearLayout) findViewById(R.id.org_unit_menu_layout);
	    		  View devider = findViewById(R.id.org_unit_devider);
	    		  if(Locale.getDefault().toString().equals("it_IT") || ServiceHelper.getLocalisation().equals("IN") || ServiceHelper.getLocalisation().equals("BE")){
	    			  devider.setVisibility(View.VISIBLE);
	    			  orgUnit.setEnabled(true);
	    			  orgUnit.setVisibility(View.VISIBLE);
	    		  }
	    		  // Every menu entry follows this pattern. onPreExecute shows a spinner on the UI
	    		  // thread, doInBackground starts the target screen with role and nudoss, and
	    		  // onPostExecute dismisses the spinner. Each task keeps its own progressDialog, so it
	    		  // dismisses the dialog it showed.
	    		  orgUnit.setOnClickListener(new View.OnClickListener() {
	        			public void onClick(View v) {
	        				new AsyncTask() {
	        					ProgressDialog progressDialog;
	        		   		 	@Override
	        		            protected void onPreExecute() 
	        		            {
	        		   		 		progressDialog = new ProgressDialog(MyDocs.this);
	        		 			    progressDialog.setMessage(getString(R.string.chargement));
	        		 			    progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
	        		 			    progressDialog.show();
	        		                
	        		            }
	        		   		 	
	        		            @Override
	        		            protected Object doInBackground(Object[] objects)
	        		            {
	        		            	// role and nudoss are read when the task runs, so they carry
	        		            	// the values set earlier in onCreate.
	        		            	Intent myIntent = new Intent(MyDocs.this,OrgUnitManager.class);
	        		            	myIntent.putExtra("role",role);
	        		            	myIntent.putExtra("nudoss",nudoss);
	        				 		startActivity(myIntent);
	        		            	return null;
	        		            }
	        		            
	        		            @Override
	        		            protected void onPostExecute(Object response)
	        		            {
	        		            	progressDialog.dismiss();
	        		            }
	        		        }.execute((Object)null);
	        			}
	    			});
	    	  }
	    	  

	    	  // The personal data, administrative data, org unit data, contract data and talent
	    	  // entries are wired for every role that reaches this point, each starting its screen
	    	  // with the same two extras.
	    	  LinearLayout personalData = (LinearLayout) findViewById(R.id.personal_data_menu_layout);
	    	  personalData.setEnabled(true);
    		  personalData.setOnClickListener(new View.OnClickListener() {
        			public void onClick(View v) {
        				new AsyncTask() {
        					ProgressDialog progressDialog;
        		   		 	@Override
        		            protected void onPreExecute() 
        		            {
        		   		 		progressDialog = new ProgressDialog(MyDocs.this);
        		 			    progressDialog.setMessage(getString(R.string.chargement));
        		 			    progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        		 			    progressDialog.show();
        		                
        		            }
        		   		 	
        		            @Override
        		            protected Object doInBackground(Object[] objects)
        		            {
        		            	Intent myIntent = new Intent(MyDocs.this,PersonalData.class);
        		            	myIntent.putExtra("role",role);
        		            	myIntent.putExtra("nudoss",nudoss);
        				 		startActivity(myIntent);
        		            	return null;
        		            }
        		            
        		            @Override
        		            protected void onPostExecute(Object response)
        		            {
        		            	progressDialog.dismiss();
        		            }
        		        }.execute((Object)null);
        			}
    			});
    		  
    		  // Same flow as personal data, opening AdministrativeData.
    		  LinearLayout administrativeData = (LinearLayout) findViewById(R.id.administrative_data_menu_layout);
    		  administrativeData.setEnabled(true);
    		  administrativeData.setOnClickListener(new View.OnClickListener() {
        			public void onClick(View v) {
        				new AsyncTask() {
        					ProgressDialog progressDialog;
        		   		 	@Override
        		            protected void onPreExecute() 
        		            {
        		   		 		progressDialog = new ProgressDialog(MyDocs.this);
        		 			    progressDialog.setMessage(getString(R.string.chargement));
        		 			    progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        		 			    progressDialog.show();
        		                
        		            }
        		   		 	
        		            @Override
        		            protected Object doInBackground(Object[] objects)
        		            {
        		            	Intent myIntent = new Intent(MyDocs.this,AdministrativeData.class);
        		            	myIntent.putExtra("role",role);
        		            	myIntent.putExtra("nudoss",nudoss);
        				 		startActivity(myIntent);
        		            	return null;
        		            }
        		            
        		            @Override
        		            protected void onPostExecute(Object response)
        		            {
        		            	progressDialog.dismiss();
        		            }
        		        }.execute((Object)null);
        			}
    			});
    		  
    		  // Opens OrgUnitData; unlike the manager-only org unit entry above, this one does not
    		  // depend on locale or localisation.
    		  LinearLayout orgUnitData = (LinearLayout) findViewById(R.id.org_unit_data_menu_layout);
    		  orgUnitData.setEnabled(true);
    		  orgUnitData.setOnClickListener(new View.OnClickListener() {
        			public void onClick(View v) {
        				new AsyncTask() {
        					ProgressDialog progressDialog;
        		   		 	@Override
        		            protected void onPreExecute() 
        		            {
        		   		 		progressDialog = new ProgressDialog(MyDocs.this);
        		 			    progressDialog.setMessage(getString(R.string.chargement));
        		 			    progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        		 			    progressDialog.show();
        		                
        		            }
        		   		 	
        		            @Override
        		            protected Object doInBackground(Object[] objects)
        		            {
        		            	Intent myIntent = new Intent(MyDocs.this,OrgUnitData.class);
        		            	myIntent.putExtra("role",role);
        		            	myIntent.putExtra("nudoss",nudoss);
        				 		startActivity(myIntent);
        		            	return null;
        		            }
        		            
        		            @Override
        		            protected void onPostExecute(Object response)
        		            {
        		            	progressDialog.dismiss();
        		            }
        		        }.execute((Object)null);
        			}
    			});
    		  
    		  // Opens ContractData with the same role and nudoss.
    		  LinearLayout contractData = (LinearLayout) findViewById(R.id.contract_data_menu_layout);
    		  contractData.setEnabled(true);
    		  contractData.setOnClickListener(new View.OnClickListener() {
        			public void onClick(View v) {
        				new AsyncTask() {
        					ProgressDialog progressDialog;
        		   		 	@Override
        		            protected void onPreExecute() 
        		            {
        		   		 		progressDialog = new ProgressDialog(MyDocs.this);
        		 			    progressDialog.setMessage(getString(R.string.chargement));
        		 			    progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        		 			    progressDialog.show();
        		                
        		            }
        		   		 	
        		            @Override
        		            protected Object doInBackground(Object[] objects)
        		            {
        		            	Intent myIntent = new Intent(MyDocs.this,ContractData.class);
        		            	myIntent.putExtra("role",role);
        		            	myIntent.putExtra("nudoss",nudoss);
        				 		startActivity(myIntent);
        		            	return null;
        		            }
        		            
        		            @Override
        		            protected void onPostExecute(Object response)
        		            {
        		            	progressDialog.dismiss();
        		            }
        		        }.execute((Object)null);
        			}
    			});
    		
    		  // Under the BE localisation the remuneration label is removed with GONE, so it also
    		  // gives up its space in the layout; the talent entry below is wired either way.
    		  if(ServiceHelper.getLocalisation().equals("BE"))
    		  {
    			TextView tvRem=(TextView)findViewById(R.id.remuneration_id);
    			tvRem.setVisibility(View.GONE);
    		  }
    		  
    		  // Last entry; opens TalentData the same way.
    		  LinearLayout myTalent = (LinearLayout) findViewById(R.id.talent_data_menu_layout);
        	  myTalent.setEnabled(true);
        	  myTalent.setOnClickListener(new View.OnClickListener() {
            			public void onClick(View v) {
            				new AsyncTask() {
            					ProgressDialog progressDialog;
            		   		 	@Override
            		            protected void onPreExecute() 
            		            {
            		   		 		progressDialog = new ProgressDialog(MyDocs.this);
            		 			    progressDialog.setMessage(getString(R.string.chargement));
            		 			    progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            		 			    progressDialog.show();
            		                
            		            }
            		   		 	
            		            @Override
            		            protected Object doInBackground(Object[] objects)
            		            {
            		            	Intent myIntent = new Intent(MyDocs.this,TalentData.class);
            		            	myIntent.putExtra("role",role);
            		            	myIntent.putExtra("nudoss",nudoss);
            				 		startActivity(myIntent);
            		            	return null;
            		            }
            		            
            		            @Override
            		            protected void onPostExecute(Object response)
            		            {
            		            	progressDialog.dismiss();
            		            }
            		        }.execute((Object)null);
            			}
        			});
    	  }
	}
}
