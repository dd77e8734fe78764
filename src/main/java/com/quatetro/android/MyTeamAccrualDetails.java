/*
 * Shows one team member's leave accruals: name, picture and a non-clickable list with one row per
 * accrual. init fetches the accruals and the picture in an AsyncTask and stores them in fields. It
 * then calls loadData on the UI thread, which reads those fields to fill the views. Each row shows
 * year, accrued days, balance and pending requests with singular or plural wording. A row whose
 * reason label equals the previous one hides its label so the rows group visually.
 */
package com.quatetro.android;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.quatetro.android.data.AccrualsResp;
import com.quatetro.android.data.LoginResp;
import com.quatetro.android.data.TeamResp;
import com.quatetro.android.services.ServiceHelper;

import java.util.List;
import java.util.Locale;

/**
 * item and role, used throughout, are handed to the superclass constructor.
 */
public class MyTeamAccrualDetails extends ItemDetailsView<TeamResp.Member> {

	private ListView listSoldes;
	/**
	 * Null when the service returned null; an empty list means the member has no accruals.
	 */
	private List<AccrualsResp.Accrual> accruals;
	/**
	 * The member's picture; null leaves the image view as the layout declares.
	 */
	private Bitmap bitmap;
	
	public MyTeamAccrualDetails(ItemDetails<TeamResp.Member> context,
			com.quatetro.android.data.TeamResp.Member item,
			com.quatetro.android.data.LoginResp.Role role) {
		super(context, item, role);
	}

	@Override
	protected   void init() {
		// Accruals and the picture are fetched off the UI thread. loadData then builds the views
		// on the UI thread in onPostExecute.
		new AsyncTask() {
   		 	ProgressDialog progressDialog;
   		 	
   		    protected void onPreExecute() {
   		    	progressDialog = new ProgressDialog(MyTeamAccrualDetails.this.getContext());
			    progressDialog.setMessage(MyTeamAccrualDetails.this.getContext().getString(R.string.chargement));
			    progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			    progressDialog.show();
   		        super.onPreExecute();
   		    }
			
			@Override
			protected Object doInBackground(Object... params) {
				accruals = getAccruals();
				bitmap = ServiceHelper.getImage(item.getUrlPicture());
				return null;
			}

			@Override
			protected void onPostExecute(Object result) {
				// Views are built here, on the UI thread, after both fields have been set in the
				// background.
				loadData();
				progressDialog.dismiss();
			}
			
        }.execute(new Object());
	}

	
	/**
	 * With accruals null, only the name and the picture are set; no adapter is attached and no
	 * message appears.
	 */
	public void loadData(){
		TextView nameEmployee= (TextView) findViewById(R.id.textView1);
		nameEmployee.setText(item.getName());
		 
		// An empty list shows the no-data message and still gets an adapter with zero rows.
		if(accruals!=null && accruals.size()==0){
			TextView level= (TextView) findViewById(R.id.noData);
			level.setVisibility(View.VISIBLE);
    		level.setText(R.string.empty_list_no_data_for_this_employee);
			
		}
    	// The picture was fetched with the accruals, off the UI thread.
    
    	if(bitmap != null) {	
    		((ImageView)findViewById(R.id.imageView1)).setImageBitmap(bitmap);
    	}
    	 
    	if(accruals != null){
    		ArrayAdapter<AccrualsResp.Accrual> adapter = new ArrayAdapter<AccrualsResp.Accrual> (getContext(), R.layout.soldes_accruals, accruals) {
	        	 
 				// Every row reports itself disabled, so rows cannot be selected or clicked.
 				@Override
 				public boolean isEnabled(int position)
 				{
 					return false;
 				}
 				
    			@Override
    	        public View getView(int position, View convertView, ViewGroup parent) {					
    		        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);					
    		        
    		        View view = inflater.inflate(R.layout.motif_accruals, null, false);
    		        
    		        TextView accrualsName = (TextView)view.findViewById(R.id.reasonLabel);
    		        accrualsName.setText(accruals.get(position).getReasonLabel());
    		        
    		        TextView year = (TextView)view.findViewById(R.id.textView1);
    		        year.setText(Utils.getStringValue(accruals.get(position).getYear()));
    		        
    		        TextView accrued = (TextView)view.findViewById(R.id.textView2);
    		        TextView dayText = (TextView)view.findViewById(R.id.textView4);
    		        accrued.setText(Utils.getStringValue(accruals.get(position).getAccrued()));
    		        
    		        // Plural only above one: accrued 2 shows "days", while 1 or 0 shows "day".
    		        if(accruals.get(position).getAccrued()>1){
    		        	accrued.setText(Utils.getStringValue(accruals.get(position).getAccrued()));
    		        	dayText.setText(getContext().getString(R.string.days));
    		        }
    		        else {
    		        	accrued.setText(Utils.getStringValue(accruals.get(position).getAccrued()));
    		        	dayText.setText(getContext().getString(R.string.day));
    		        }
    		        
    		        TextView taken = (TextView)view.findViewById(R.id.textView3);
    		        TextView takenText = (TextView)view.findViewById(R.id.textView5);
    		        
    		        // Same rule for the balance: 3 shows "restants", while 1 or 0 shows "restant".
    		        if(accruals.get(position).getBalance() > 1){
    		        	taken.setText(Utils.getStringValue(accruals.get(position).getBalance()));
    		        	takenText.setText(getContext().getString(R.string.restants));
    		        }
    		        else {
    		        	taken.setText(Utils.getStringValue(accruals.get(position).getBalance()));
    		        	takenText.setText(getContext().getString(R.string.restant));
    		        }
    		        
    		        TextView pendingApprovals = (TextView)view.findViewById(R.id.textView6);
    		        
					// Under the it_IT default locale the pending line is always invisible, though
					// its text is still set below.
					if (Locale.getDefault().toString().equals("it_IT"))
    		        {
    		        	 pendingApprovals.setVisibility(View.INVISIBLE);
    		        }
    		        
    		        // Elsewhere, the pending-approvals line is visible only when this row has at least
    		        // one request pending.
    		        else if(accruals.get(position).getPendingApprovals() > 0){
    		        	pendingApprovals.setVisibility(View.VISIBLE);
    		        	    		        	
    		        }
    		        else {
    		        	pendingApprovals.setVisibility(View.INVISIBLE);
    		        	
    		        }
    		        
   		        
    		        // Grouping relies on rows with equal reasonLabel being adjacent. For labels A,
    		        // A, B, the second A row hides its label so it reads as part of the first.
    		        if(position>0){
			    		        if(accruals.get(position).getReasonLabel().equals(accruals.get(position -1).getReasonLabel()) == true){
			    		        	accrualsName.setVisibility(View.GONE);
			    		        	// Plural string above one and singular otherwise. So 3 gives
			    		        	// "3 " plus requests_being_validated, and 1 gives the singular
			    		        	// form. With 0 the text is set, but the line is already
			    		        	// invisible.
			    		        	if(accruals.get(position).getPendingApprovals()>1){
					 		        	pendingApprovals.setText(Utils.getStringValue(accruals.get(position).getPendingApprovals())+" "+getContext().getString(R.string.requests_being_validated));
					 		        }
					 		        else{
					 		        	pendingApprovals.setText(Utils.getStringValue(accruals.get(position).getPendingApprovals())+" "+getContext().getString(R.string.request_being_validated));
					 		        }
			    		        }
			    		        else {
			    		        	// A row that starts a new label keeps its label visible and
			    		        	// applies the same plural rule.
			    		        	pendingApprovals.setText(Utils.getStringValue(accruals.get(position).getPendingApprovals())+" "+getContext().getString(accruals.get(position).getPendingApprovals()>1 ? R.string.requests_being_validated : R.string.request_being_validated));
			    		        }
    		        }else {
    		        	// The first row sets the text only for counts above zero; with 0 the line
    		        	// keeps its layout text and stays invisible.
    		        	if(accruals.get(position).getPendingApprovals()>1){
				 		        	pendingApprovals.setText(Utils.getStringValue(accruals.get(position).getPendingApprovals())+" "+getContext().getString(R.string.requests_being_validated));
				 		}else if(accruals.get(position).getPendingApprovals()<=1 && accruals.get(position).getPendingApprovals()>0){
				 		        	pendingApprovals.setText(Utils.getStringValue(accruals.get(position).getPendingApprovals())+" "+getContext().getString(R.string.request_being_validated));
				 		}	
    		        }
			    		        
    		        return view;
    	        }
    	    };
    	    
    	    // Looked up and given a fresh adapter on each loadData call.
    	    listSoldes = (ListView) findViewById(R.id.listSoldes);
        	listSoldes.setAdapter(adapter);
    	}
	}
	
	/**
	 * Queries by the member's nudoss and the signed-in role's name. ServiceHelper.getAccruals is
	 * called once for the null test and again for the list.
	 */
	private List <AccrualsResp.Accrual> getAccruals(){
		int nudoss = item.getNudoss();
		
		return ServiceHelper.getAccruals(role.getName(), nudoss) != null
				? ServiceHelper.getAccruals(role.getName(), nudoss).getAccruals() : null;
	}

	/**
	 * Supplies member_details as the layout for this detail view.
	 */
	@Override
	protected int getViewLayout() {
		return R.layout.member_details;
	}
}
