/*
 * Lists the absence requests awaiting the manager and opens one in the detail screen. onCreate
 * reads the role extra, sends the user to Login when it is missing, and registers the activity
 * with ServiceHelper. Each onResume reloads the list for the role's name on a background task into
 * the static tasks field, then manageData builds the adapter and the tap handling. Rows that hold
 * more than one absence show a count and only warn when tapped. Single requests open ItemDetails
 * with TaskDetails as the view.
 */
package com.quatetro.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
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

import com.quatetro.android.data.LoginResp;
import com.quatetro.android.data.TasksResp;
import com.quatetro.android.services.ServiceHelper;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * This class is used to  display the task manager list view.
 *
 */
public class TasksManager extends Activity {

    /**
     * Its background is switched by orientation in both onResume and onConfigurationChanged.
     */
    private LinearLayout managerLayout;

	/**
	 * Static and shared by every instance. It is written in doInBackground and read by manageData
	 * on the UI thread.
	 */
	private static TasksResp tasks;
	/**
	 * Static reference reassigned on each manageData call and set to null by clearList.
	 */
	private static ListView tasksManager;
	private LoginResp.Role role;

	/* (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);

		setContentView(R.layout.manager_tasks);

		Log.d("Activity", "TasksManager");
		Log.d("Layout", "manager_tasks");

	 	// Gets the current user role.
        this.role = (LoginResp.Role) getIntent().getExtras().get("role");

        // If user role is empty then redirection to login screen
        if (role == null) {
	        // Without a role no data can be requested, so the activity hands over to Login and
	        // finishes.
	        Intent loginIntent = new Intent(TasksManager.this, Login.class);
			startActivity(loginIntent);
            finish();
		} else {
	    	// Gets managerLayout
			managerLayout = (LinearLayout) findViewById(R.id.linearTask);
	        // Sets the current activity in the serviceHelper class
	        ServiceHelper.setCurrentActivity(this);
		}
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onConfigurationChanged(android.content.res.Configuration)
	 */
	@Override
    public void onConfigurationChanged(Configuration newConfig) {
	    super.onConfigurationChanged(newConfig);

	    // Change the screen background when orientation changed
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
		    managerLayout.setBackgroundResource(R.drawable.appbackgroundland);
		else
		    managerLayout.setBackgroundResource(R.drawable.appbackgroundn);
	}


	/* (non-Javadoc)
	 * @see android.app.Activity#onResume()
	 */
	@Override
	protected void onResume() {
		// Sets the background on each resume so it matches the current orientation.
		// onConfigurationChanged covers later orientation changes.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
			managerLayout.setBackgroundResource(R.drawable.appbackgroundland);
		else
		    managerLayout.setBackgroundResource(R.drawable.appbackgroundn);

		// Runs on every resume, so the list is reloaded each time the screen comes back into view.
		new AsyncTask<Object, Object, Object>() {
			// Progress Dialog
			private ProgressDialog progressDialog;

			@Override
			protected void onPreExecute() {
				progressDialog = new ProgressDialog(TasksManager.this);
				progressDialog.setMessage(getString(R.string.chargement));
				progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				progressDialog.show();
			}

			@Override
			protected Object doInBackground(Object... params) {
				// The role name selects which requests the service returns.
				tasks = ServiceHelper.getTask(role.getName());
				return null;
			}

			@Override
			protected void onPostExecute(Object ressource) {
				// manageData reads tasks before the spinner is dismissed. A null result, or one
				// without a list, leaves the screen unchanged.
				manageData();
				progressDialog.dismiss();
			}
		}
		.execute(new Object());

		super.onResume();
	}

	/**
	 * Display the data
	 */
	private void manageData() {
		if (tasks != null && tasks.getTasks() != null) {
			ArrayList<TasksResp.Task> values = tasks.getTasks();
		    // Empty list
			if (values.size() == 0) {
				// An empty list shows the empty-requests message in place of rows. A non-empty
				// list hides it.
				TextView emptyPayslips = (TextView) findViewById(R.id.textView1);
				emptyPayslips.setVisibility(TextView.VISIBLE);
				emptyPayslips.setText(R.string.empty_list_requests);
			} else {
				findViewById(R.id.textView1).setVisibility(TextView.GONE);
			}
	        // List adapter. Its rows and taps read values, which a later load does not change.
			ArrayAdapter<TasksResp.Task> adapter = new ArrayAdapter<TasksResp.Task>(this, R.layout.manager_tasks, values) {
				@Override
				public View getView(int position, View convertView, ViewGroup parent) {
					// Inflate view
					View view = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.task_item, null, false);
					// Affect attributes of list item
					int numberOfAbsences = values.get(position).getTotalAbsenceNumber();

					// Each row shows the recipient on its first line. The second and third lines
					// depend on how many absences the request groups.
					TextView textRecipient = (TextView) view.findViewById(R.id.taskLabel);
					textRecipient.setText(values.get(position).getRecepient());

					TextView textLabel = (TextView) view.findViewById(R.id.taskDetail);
					TextView endDate = (TextView) view.findViewById(R.id.textView1);
					// For example, a request with 3 absences shows "3 " plus the label, and the
					// end-date line is cleared. A count of 1 or less shows the start and end dates
					// instead.
					if (numberOfAbsences > 1){
				      	textLabel.setText(numberOfAbsences + " " +getString(R.string.demande_absence_manager));
				      	endDate.setText("");
					} else {
						textLabel.setText(getString(R.string.du) +"  "+ getDate(values.get(position).getStartDate()));
						endDate.setText(getString(R.string.au) +"  "+ getDate(values.get(position).getEndDate()));
					}

					return view;
				}
			};

			// Sets the list adapter
	        tasksManager = (ListView) findViewById(R.id.tasksListView);
			// A new adapter replaces the previous one on each load.
			tasksManager.setAdapter(adapter);

			// OnClick list
	        tasksManager.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        		// It's called after touch
	           	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	           	    // If there are multi requests, a warning message is displayed.
	           		if (values.get(position).getTotalAbsenceNumber() > 1){
        	    		// Invalid form alert
        		        AlertDialog.Builder builder = new AlertDialog.Builder(TasksManager.this);
        		        // Grouped requests cannot be opened from here; only a dismissible warning
        		        // is shown.
        		        builder.setMessage(getString(R.string.AbsenceMultipleErrorMessageManager)).setCancelable(false)
                                .setNegativeButton(R.string.ok, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                	           	        dialog.cancel();
	                                }
                                });
        		        builder.show();
	               	} else {
		        		// Detail view
			    		Intent detailIntent = new Intent(TasksManager.this,
			    				ItemDetails.class);

			  			// Passes the whole list plus the tapped index, so the detail screen gets
			  			// both the item and its neighbours. TaskDetails later loads the item's
			  			// detail URL.
			  			detailIntent.putExtra("items",
			  					values);
		    		  	detailIntent.putExtra("index", position);
		    		  	// Tells ItemDetails which view class renders the item.
		    		  	detailIntent.putExtra("view", TaskDetails.class);
		                detailIntent.putExtra("role", role);

		                detailIntent.putExtra("name", values.get(position).getRecepient());
		                detailIntent.putExtra("tasksDetailUrl", values.get(position).getDetail());
		    		  	startActivity(detailIntent);
            	    }
 	           	}
	        });
		}
	}

	/**
	 * Formats a date with the default date format.
	 *
	 * @param date
	 * @return the formatted date string
	 */
	private static String getDate (Date date) {
		// Uses the default locale's date style. A null date gives an empty string.
		return (date != null)?DateFormat.getDateInstance().format(date):"";
	}

	/**
	 * Sets list to null
	 */
	public static void clearList () {
		// Only the static reference is cleared. The next manageData call assigns it again.
		tasksManager = null;
	}

}
