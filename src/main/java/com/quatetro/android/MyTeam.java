/*
 * Lists the manager's team members and opens a member's accrual details on tap. onCreate checks
 * the role from the intent, and onResume fetches the members in an AsyncTask into the shared teams
 * field. When the fetch ends, the UI callback sets the no-team message and manageResponse builds
 * the list adapter. Each row of that adapter loads its member's picture in its own task. A row
 * click hands the full member list, its index, the MyTeamAccrualDetails class and the role to
 * ItemDetails.
 */
package com.quatetro.android;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.quatetro.android.data.LoginResp;
import com.quatetro.android.data.TeamResp;
import com.quatetro.android.services.ServiceHelper;

import java.util.ArrayList;

public class MyTeam extends Activity {
	/**
	 * Each manageResponse call replaces it.
	 */
	private ListView myTeamList;
	private LoginResp.Role role;
	/**
	 * Latest fetch result; the background task writes it, and the UI callback, the adapter and the
	 * click handler read it afterwards.
	 */
	TeamResp teams;
	
    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.my_team);
                
	    role = (LoginResp.Role) getIntent().getExtras().get("role");

	    // Without a role the screen redirects to Login and finishes.
	    if(role==null)
	    {
	    	  Intent myIntent = new Intent(this, Login.class);
	    	  this.startActivity(myIntent);
	          finish(); 
	    }else{
	    	  ServiceHelper.setCurrentActivity(this);
	    }
    }	

    @Override
    protected void onResume() {
    	// The members are fetched on every resume, so coming back from a detail screen reloads the
    	// list.
    	new AsyncTask() {
   		 	ProgressDialog progressDialog;
    		@Override
            protected void onPreExecute() 
            {
   		 		progressDialog = new ProgressDialog(MyTeam.this);
 			    progressDialog.setMessage(getString(R.string.chargement));
 			    progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
 			    progressDialog.show();
	                
            }
            @Override
            protected Object doInBackground(Object[] objects)
            {
                // The role's name is the key for the member query.
                teams = ServiceHelper.getMembers(role.getName());         
                return null;
            }
            
            @Override
            protected void onPostExecute(Object obj)
            {
            	// With a null result or a null member list, the no-team text keeps the state the
            	// layout declares. An empty list shows it with the no-data message, and a
            	// non-empty one hides it.
            	if(teams !=null && teams.getMembers()!= null ){
            		if(teams.getMembers().size()==0){
            			TextView noTeam= (TextView) findViewById(R.id.noTeam);
            			noTeam.setVisibility(View.VISIBLE);
                		noTeam.setText(R.string.empty_list_no_data);
            		} else {
            			findViewById(R.id.noTeam).setVisibility(View.GONE);
            		}
            	}

            	// manageResponse is called either way and does nothing when teams or its members
            	// are null; the spinner is dismissed after the list is set.
            	manageResponse();
            	progressDialog.dismiss();
            }
        }.execute(new Object());
    	
    	super.onResume();
    }
	 
    private void manageResponse() {
    	if(teams !=null && teams.getMembers()!= null ){
    	ArrayList<TeamResp.Member> values = teams.getMembers();
    	
    	for (TeamResp.Member m : values) {
    		 Log.i(m.getName(), m.getName());
		}
    	
    	// getView does not reuse convertView. It inflates my_team_motif on each call and starts a
    	// new picture download each time, so the R.layout.my_team passed here is not used for
    	// rows.
    	ArrayAdapter<TeamResp.Member> adapter = new ArrayAdapter<TeamResp.Member>(this, R.layout.my_team, values){
    		
    		@Override
    	    public View getView(final int position, View convertView, ViewGroup parent) 
    		{
    	    	LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    	    	View view = inflater.inflate(R.layout.my_team_motif, null, false);
    	    	
    	    	TextView textRecipient = (TextView)view.findViewById(R.id.textView1);			
    	    	
    	    	textRecipient.setText(teams.getMembers().get(position).getName());

    	    	final ImageView imageView = (ImageView) view.findViewById(R.id.imageView1);
    	    	// The picture is loaded per row; a null bitmap leaves the image view as inflated.
    	    	new AsyncTask() {
    	   		 	Bitmap bitmap;
    	   		 	
	        		@Override
    	   		 	protected void onPreExecute() 
    	            {
    	   		 		imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
    	   		 		imageView.setAdjustViewBounds(true);
    	            }
    	            @Override
    	            protected Object doInBackground(Object[] objects)
    	            {
    	            	bitmap = ServiceHelper.getImage(teams.getMembers().get(position).getUrlPicture());                   
    	                return null;
    	            }
    	            
    	            @Override
    	            protected void onPostExecute(Object result)
    	            {
    	            	if (bitmap != null)
                        	imageView.setImageBitmap(bitmap);
    	            }
    	        }.execute(new Object());
    	    	
    	    	return view;
    	    }
    	};
		myTeamList = (ListView) findViewById(R.id.myTeamList);
		
		myTeamList.setAdapter(adapter);
		// The handler passes the whole member list plus the clicked index, so the detail screen
		// receives all members rather than one.
		myTeamList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {
				new AsyncTask() {
		   		 	ProgressDialog progressDialog;
	        		@Override
		            protected void onPreExecute() 
		            {
		   		 		progressDialog = new ProgressDialog(MyTeam.this);
		 			    progressDialog.setMessage(getString(R.string.chargement));
		 			    progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		 			    progressDialog.show();
			                
		            }
		            @Override
		            protected Object doInBackground(Object[] objects)
		            {
		            	Intent myIntent = new Intent(MyTeam.this,ItemDetails.class);
						myIntent.putExtra("items",teams.getMembers());
						myIntent.putExtra("index", position);
						// The "view" extra carries the MyTeamAccrualDetails class itself, not an
						// instance.
						myIntent.putExtra("view", MyTeamAccrualDetails.class);
						myIntent.putExtra("role",role);
						startActivity(myIntent);
		            	
		                return null;
		            }
		            
		            @Override
		            protected void onPostExecute(Object obj)
		            {
		            	progressDialog.dismiss();
		            }
		        }.execute((Object)null);
			}
		});
		
    	}
	}

}
