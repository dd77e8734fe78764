/*
 * Home screen that, on each resume, reads the cached login response and shows the employee and
 * manager menu blocks according to the categories and activity codes its roles grant, or sends the
 * user to the login screen when no roles are cached. Employee entries open the absences, payslips
 * or documents screens and pass the employee role as an extra. For managers, a background task
 * fetches task counts using the first manager role's model; manageResponse then sets the badge,
 * builds the team pickers and wires the tasks and team entries, which ask for a team first when
 * there are several manager roles. Every task replaces the shared progressDialog field, and
 * onResume and onPause dismiss it, so onCreate must create it before either runs. The disconnect
 * button and the back confirmation both log out through ServiceHelper.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quatetro.android.data.LoginResp;
import com.quatetro.android.data.LoginResp.Role;
import com.quatetro.android.data.LogoutResp;
import com.quatetro.android.data.NumberOfTasksResp;
import com.quatetro.android.data.NumberOfTasksResp.NumberOfTasks;
import com.quatetro.android.data.WSResponse;
import com.quatetro.android.services.ServiceHelper;

import java.util.ArrayList;

public class HomePage extends Activity{

	/**
	 * Activity codes matched with Role.hasActivity to decide which menu entries are shown, both
	 * for the employee role and for each manager role.
	 */
	public static final String MINIDOS_ACTIVITY = "MINIDOSS-00";
	public static final String PAYSLIPS_ACTIVITY = "PAYSLIP-00";
	public static final String ABSENCE_ACTIVITY = "ABSENCE-00";
	public static final String MYDOCS_ACTIVITY = "MYDOCS-00";
	/**
	 * Set to true when the login has the manager category, and forwarded to MyDocs as the
	 * isManager extra.
	 */
	boolean isManager =false;
	LoginResp response ;
	Role role;
	/**
	 * Written by the count task's doInBackground and read by manageResponse once onPostExecute
	 * runs on the UI thread.
	 */
	NumberOfTasksResp teams;
	/**
	 * Shared by every spinner on this screen: each task or click assigns a new dialog, and only
	 * the latest one can be dismissed through this field.
	 */
	ProgressDialog progressDialog;
	int numberTasks;
	@Override
	protected void onResume() {
		super.onResume();
		// A spinner started by a click that opened another screen may still be showing when the
		// user comes back, so it is closed here.
		if(progressDialog.isShowing())
			progressDialog.dismiss();
		// A null response or null roles means nobody is logged in, which leads to the redirect in
		// the final else branch.
		response = Utils.getLoginResp();
		if(response != null && response.getRoles() != null)
		{
			if(response.hasCategory(LoginResp.CATEGORY_MANAGER))
				isManager= true;
			if(response.hasCategory(LoginResp.CATEGORY_EMPLOYEE))
			{
				// Counts the employee entries that are made visible; if it stays 0, the whole
				// employee block is hidden after the three checks.
				int activityIndex = 0;
				// Final so the click listeners below can capture it and pass it on to the screen
				// they open.
				final Role roleEmployee = response.getEmployeeRole(); 

				findViewById(R.id.employeeLayout).setVisibility(View.VISIBLE);
				final LinearLayout absence = (LinearLayout) findViewById(R.id.myvacation_menu_layout);
				if(roleEmployee.hasActivity(ABSENCE_ACTIVITY))
				{
					absence.setVisibility(View.VISIBLE);
					activityIndex++;
					// Absences start directly on the UI thread; the spinner shown here is closed
					// by onPause once the new screen covers this one.
					absence.setOnClickListener(new View.OnClickListener() {

						public void onClick(View v) {

							progressDialog = new ProgressDialog(HomePage.this);
							progressDialog.setMessage(getString(R.string.chargement));
							progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
							progressDialog.show();

							final Intent absencesIntent = new Intent(HomePage.this, AbsencesTabs.class);
							absencesIntent.putExtra("isTabs", false);
							absencesIntent.putExtra("role",roleEmployee);
							startActivity(absencesIntent);
						}
					});	
				}
				else
				{
					absence.setVisibility(View.GONE);
				}

				LinearLayout mypayslips = (LinearLayout) findViewById(R.id.mypayslips_menu_layout);
				if(roleEmployee.hasActivity(PAYSLIPS_ACTIVITY))
				{
					mypayslips.setVisibility(View.VISIBLE);
					activityIndex++;
					mypayslips.setOnClickListener(new View.OnClickListener() {

						public void onClick(View v) {
							// The spinner is shown in onPreExecute, the payslips screen is started
							// from doInBackground, and onPostExecute closes the spinner.
							new AsyncTask<Object, Object, Object>(){

								@Override
								protected void onPreExecute(){
									progressDialog = new ProgressDialog(HomePage.this);
									progressDialog.setMessage(getString(R.string.chargement));
									progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
									progressDialog.show();	
								}
								@Override
								protected Object doInBackground(Object... params) {

									Intent payslips = new Intent(HomePage.this, Payslips.class);
									payslips.putExtra("role",roleEmployee);
									startActivity(payslips);
									return null;
								}


								protected void onPostExecute(Object obj){
									progressDialog.dismiss();
								}
							}.execute((Object)null);
						}
					});
				}
				else
				{
					mypayslips.setVisibility(View.GONE);
				}

				final LinearLayout myinformation = (LinearLayout) findViewById(R.id.myinformation_menu_layout);
				if(roleEmployee.hasActivity(MINIDOS_ACTIVITY))
				{
					myinformation.setVisibility(View.VISIBLE);
					activityIndex++;
					myinformation.setOnClickListener(new View.OnClickListener() {

						public void onClick(View v) {
							new AsyncTask<Object, Object, Object>(){

								@Override
								protected void onPreExecute(){
									progressDialog = new ProgressDialog(HomePage.this);
									progressDialog.setMessage(getString(R.string.chargement));
									progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
									progressDialog.show();	
								}

								@Override
								protected Object doInBackground(Object... params) {
									Intent info = new Intent(HomePage.this,MyDocs.class);
									info.putExtra("role",roleEmployee);
									// MyDocs also receives isManager, which was already set
									// earlier in this same pass when the login has the manager
									// category.
									info.putExtra("isManager",isManager);
									startActivity(info);
									return null;
								}


								protected void onPostExecute(Object obj){
									progressDialog.dismiss();	
								}
							}.execute((Object)null);
						}
					});
				}
				else
				{
					myinformation.setVisibility(View.GONE);
				}
				// With no employee activity granted, the block would be empty, so it is removed
				// from the layout.
				if(activityIndex == 0)
					findViewById(R.id.employeeLayout).setVisibility(View.GONE);
			}
			else
				findViewById(R.id.employeeLayout).setVisibility(View.GONE);
			// Manager path: the block is filled only after the task counts arrive, because
			// manageResponse needs teams.
			if(response.hasCategory(LoginResp.CATEGORY_MANAGER) ){
				AsyncTask<Object, Object, Object> getNumberTaskAsyncTask = new AsyncTask<Object, Object, Object>(){

					@Override
					protected void onPreExecute(){
						progressDialog = new ProgressDialog(HomePage.this);
						progressDialog.setMessage(getString(R.string.chargement));
						progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
						progressDialog.show();
					}

					@Override
					protected Object doInBackground(Object... params) {

						// Requires at least one manager role; an empty array would throw
						// ArrayIndexOutOfBoundsException on the background thread.
						teams = ServiceHelper.getNumberOfTasks(response.getManagerRole()[0].getModel());

						return null;
					}

					@Override
					protected void onPostExecute(Object result) {
						if(progressDialog.isShowing())
							progressDialog.dismiss();
						manageResponse();
					}

				};
				getNumberTaskAsyncTask.execute(new Object());
			}
			else
				findViewById(R.id.managerLayout).setVisibility(View.GONE);
		}
		else
		{
			// finish removes the home screen, so pressing back from the login screen does not
			// return here.
			Intent loginIntent = new Intent(this, Login.class);
			startActivity(loginIntent);
			finish();
		}
	}
	/**
	 * Does nothing when the count response or its list is null, which leaves the manager block as
	 * the layout declares it.
	 */
	private void manageResponse() {
		if(teams!=null && teams.getNumberOfTasks() != null)
		{

			TextView TasksNumber = (TextView) findViewById(R.id.textView1);	

			// The badge starts hidden and becomes visible only when an entry carries a positive
			// count.
			numberTasks = 0;
			if(numberTasks == 0)
			{
				TasksNumber.setVisibility(TextView.INVISIBLE);
			}
			// The text and numberTasks end with the last entry's value, while visibility switches
			// on for any positive entry; for example, counts 3 then 0 leave the text "0" and the
			// badge visible.
			for(NumberOfTasks t :teams.getNumberOfTasks())
			{
				TasksNumber.setText(Integer.toString(t.getNbrTasksResp()));
				numberTasks = t.getNbrTasksResp();
				if(numberTasks>0)
					TasksNumber.setVisibility(TextView.VISIBLE);
			}

			final ArrayList<NumberOfTasks> Numberoftasks =  teams.getNumberOfTasks();
			// Read again from Utils rather than from the response field, so this array has the
			// same order as the one getView reads, and dialog indexes map directly into it.
			final Role[] managerRole = Utils.getLoginResp().getManagerRole();

			findViewById(R.id.managerLayout).setVisibility(View.VISIBLE);

			LinearLayout tasks = (LinearLayout) findViewById(R.id.task_management_menu_layout);

			// Rows for the task team picker: each row shows the role label and, when a count
			// entry's name matches the role, that count in parentheses.
			final ArrayAdapter<Role> adapter = new ArrayAdapter<Role>(this, android.R.layout.simple_spinner_item, managerRole){
				@Override
				public View getView(int position, View convertView, ViewGroup parent) {

					final Role[] managerRole = Utils.getLoginResp().getManagerRole();

					LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					// A new row is inflated on every call, and convertView is not reused.
					View view = inflater.inflate(R.layout.motif_item_dropdown, null, false);
					// enlever le check box
					View check = view.findViewById(R.id.checkbox);
					check.setVisibility(View.GONE);

					TextView accruals = (TextView) view.findViewById(R.id.accruals);
					// A null role or a null label leaves the row with the layout's default texts.
					if(managerRole[position] != null && managerRole[position].getLabel() != null){

						String label = managerRole[position].getLabel();
						TextView text = (TextView) view.findViewById(R.id.motifLabel);
						text.setText(label);

						// With an empty count list the count field is cleared; when entries exist
						// but none match, the field keeps the layout's text.
						if(Numberoftasks.size() >= 1)				
						{
							for(int j=0; j<Numberoftasks.size(); j++)
							{

								// Names are compared after dropping parentheses and all spaces: a
								// role named "Team (A)" becomes "TeamA", which matches a count
								// entry named "Team A", and the row shows "(5)" if that entry's
								// number is 5.
								String roleNameLoginService = managerRole[position].getName().replace("(", "").replace(")", "");
								String roleNameNumberofTasksService = Numberoftasks.get(j).getName().replace(" ", "");
								if(roleNameNumberofTasksService.equals( roleNameLoginService.replace(" ", "")) )
								{
									accruals.setText("("+ Integer.toString(Numberoftasks.get(j).getNumber())+")");
								}


							}
						}
						else
							accruals.setText("");

					}

					return view;
				}
			};

			// An entry shows when any role grants its activity; with neither granted, the whole
			// manager block is hidden.
			boolean absenceRole = false, minidosRole = false;
			for (Role r : managerRole) {
				absenceRole |= r.hasActivity(ABSENCE_ACTIVITY);
				minidosRole |= r.hasActivity(MINIDOS_ACTIVITY);
			}
			// The decision does not depend on i, so every pass sets the same visibilities and the
			// result is the same as for a single pass.
			if(managerRole.length >= 1)
			{
				for(int i=0; i<managerRole.length; i++)
				{
					if (absenceRole || minidosRole)
					{
						if (absenceRole)
							findViewById(R.id.task_management_menu_layout).setVisibility(View.VISIBLE);
						else
							findViewById(R.id.task_management_menu_layout).setVisibility( View.GONE);
						if (minidosRole)
							findViewById(R.id.employee_management_menu_layout).setVisibility( View.VISIBLE);
						else
							findViewById(R.id.employee_management_menu_layout).setVisibility( View.GONE);
					}
					else
					{
						findViewById(R.id.managerLayout).setVisibility(View.GONE);
					}
				}
			}

			// With several roles, the tasks entry opens a team picker; a listener is set once per
			// role with the absence activity, and each one is identical, so the last one replaces
			// the others.
			if(managerRole.length > 1)
			{	

				for(int i=0; i<managerRole.length; i++)
				{
					if(managerRole[i].hasActivity(ABSENCE_ACTIVITY))
					{

						tasks.setOnClickListener(new View.OnClickListener() {

							public void onClick(View v) {

								final AlertDialog.Builder builder = new AlertDialog.Builder(HomePage.this);
								builder.setTitle(getString(R.string.selection_team));
								// The first row is preselected, and which is the index of the row
								// the user taps, in the same order as managerRole.
								builder.setSingleChoiceItems(adapter,0,new DialogInterface.OnClickListener() {

									public void onClick(DialogInterface dialog, final int which) {

										dialog.dismiss();
										new AsyncTask<Object, Object, Object>(){

											@Override
											protected void onPreExecute(){
												progressDialog = new ProgressDialog(HomePage.this);
												progressDialog.setMessage(getString(R.string.chargement));
												progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
												progressDialog.show();	
											}

											@Override
											protected Object doInBackground(Object... params) {

												Intent tasksTabsIntent = new Intent(HomePage.this, Taskstabs.class);		
												// which indexes the array captured in
												// manageResponse, the same one the adapter displays.
												Role modele =  managerRole[which];
												tasksTabsIntent.putExtra("role",modele);
												startActivity(tasksTabsIntent);	
												return null;
											}


											protected void onPostExecute(Object obj){
												progressDialog.dismiss();

											}
										}.execute((Object)null);												

									}}) .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {

										public void onClick(DialogInterface dialog, int which) {
											dialog.dismiss();

										}
									}
							)
							;
							builder.show();
						}
					});
					}
					else if (!absenceRole)
					{
						// Only when no role has the absence activity are the tasks entry and the
						// manager block hidden.
						tasks.setVisibility(View.GONE);
						findViewById(R.id.managerLayout).setVisibility( View.GONE);
					}
				}
			}

			else
				tasks.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {
						new AsyncTask<Object, Object, Object>(){

							@Override
							protected void onPreExecute(){
								progressDialog = new ProgressDialog(HomePage.this);
								progressDialog.setMessage(getString(R.string.chargement));
								progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
								progressDialog.show();	
							}

							@Override
							protected Object doInBackground(Object... params) {
								Role rolemodel = null;
								Intent tasksTabsIntent = new Intent(HomePage.this, Taskstabs.class);
								for(int j=0; j<managerRole.length; j++)
								{
									rolemodel =  managerRole[j];
								}
								tasksTabsIntent.putExtra("role",rolemodel);
								startActivity(tasksTabsIntent);
								return null;
							}


							protected void onPostExecute(Object obj){
								progressDialog.dismiss();
							}
						}.execute((Object)null);
					}
				});		

			final LinearLayout myteam = (LinearLayout) findViewById(R.id.employee_management_menu_layout);
			// Team picker rows show only the label; the count field is hidden because team
			// dossiers carry no count.
			final ArrayAdapter<Role> adapterteam = new ArrayAdapter<Role>(this, android.R.layout.simple_spinner_item, managerRole)
			{


				@Override
				public View getView(int position, View convertView, ViewGroup parent) {

					final Role[] managerRole = Utils.getLoginResp().getManagerRole();

					LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					View view = inflater.inflate(R.layout.motif_item_dropdown, null, false);
					// enlever le check box
					View check = view.findViewById(R.id.checkbox);
					check.setVisibility(View.GONE);
					TextView accruals = (TextView) view.findViewById(R.id.accruals);
					accruals.setVisibility(View.INVISIBLE);
					if(managerRole[position] != null && managerRole[position].getLabel() != null){

						String label = managerRole[position].getLabel();
						TextView text = (TextView) view.findViewById(R.id.motifLabel);
						text.setText(label);

					}

					return view;
				}

			};

			// As with tasks, a role with MINIDOS_ACTIVITY shows the manager block, and only when
			// no role has it are the entry and the block hidden.
			if(managerRole.length >1)
			{
				// Any role with the documents activity shows the block again, even if the tasks
				// pass hid it because no role had the absence activity.
				for(int index=0; index<managerRole.length; index++)
				{
					if (managerRole[index].hasActivity(MINIDOS_ACTIVITY) )
					{
						findViewById(R.id.managerLayout).setVisibility(View.VISIBLE);

						myteam.setOnClickListener(new View.OnClickListener() {

							public void onClick(View v) {


								AlertDialog.Builder builderteam = new AlertDialog.Builder(HomePage.this);
								builderteam.setTitle(getString(R.string.selection_team));
								builderteam.setSingleChoiceItems(adapterteam,0,new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {

										dialog.dismiss();

										new AsyncTask<Object, Object, Object>(){

											@Override
											protected void onPreExecute(){
												progressDialog = new ProgressDialog(HomePage.this);
												progressDialog.setMessage(getString(R.string.chargement));
												progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
												progressDialog.show();	
											}

											@Override
											protected Object doInBackground(Object... params) {
												Intent teamDossierIntent = new Intent(HomePage.this, MyTeamDossier.class);		
												// Same index mapping as the tasks picker: which
												// selects from the captured managerRole array.
												Role modele =  managerRole[which];
												teamDossierIntent.putExtra("role",modele);
												startActivity(teamDossierIntent);	
												return null;
											}


											protected void onPostExecute(Object obj){
												progressDialog.dismiss();
											}
										}.execute((Object)null);


									}}) .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {

										public void onClick(DialogInterface dialog, int which) {
											dialog.dismiss();

										}
									}
							);
							builderteam.show();
						}
					});
					}
					else if (!minidosRole)
					{
						myteam.setVisibility(View.GONE);
						findViewById(R.id.managerLayout).setVisibility( View.GONE);
					}
				}
			}

			else
				myteam.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						new AsyncTask<Object, Object, Object>(){

							@Override
							protected void onPreExecute(){
								progressDialog = new ProgressDialog(HomePage.this);
								progressDialog.setMessage(getString(R.string.chargement));
								progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
								progressDialog.show();	
							}

							@Override
							protected Object doInBackground(Object... params) {
								Role rolemodel = null;
								Intent teamDossierIntent = new Intent(HomePage.this, MyTeamDossier.class);
								for(int j=0; j<managerRole.length ; j++)
								{
									rolemodel = managerRole[j];
								}
								teamDossierIntent.putExtra("role",rolemodel);
								startActivity(teamDossierIntent);		
								return null;
							}


							protected void onPostExecute(Object obj){
								progressDialog.dismiss();
							}
						}.execute(new Object());
					}
				});

		}
	}

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		ServiceHelper.setCurrentActivity(this);
		progressDialog = new ProgressDialog(this);

		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.home_page);
		// The custom title bar uses disconnect_layout in place of the default title.
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.disconnect_layout);
		// clearAndExit brings this page back with "exit" to quit the application.
		if (getIntent().getBooleanExtra("exit", false))
			finish();
	}

	/**
	 * Takes a View so that a layout's android:onClick attribute can call it; the logout runs off
	 * the UI thread, with the shared spinner shown meanwhile.
	 */
	public void Disconnect(View view) {
		new AsyncTask<Object, Object, Object>(){

			@Override
			protected void onPreExecute(){
				progressDialog = new ProgressDialog(HomePage.this);
				progressDialog.setMessage(getString(R.string.chargement));
				progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				progressDialog.show();
			}


			@Override
			protected Object doInBackground(Object... params) {
				disconnect();
				return null;
			}


			protected void onPostExecute(Object obj){
				progressDialog.dismiss();
			}
		}.execute(new Object() );
	}

	@Override
	protected void onPause() {
		// Closes the shared spinner before the activity leaves the foreground, so it does not stay
		// attached to a window that is no longer shown.
		if(progressDialog.isShowing())
			progressDialog.dismiss();
		super.onPause();
	}

	/**
	 * Runs the default back behaviour and skips the logout confirmation that onBackPressed adds.
	 */
	public void retour(){
		super.onBackPressed();
	}

	@Override
	public void onBackPressed()
	{
		// Back asks for confirmation; cancel just closes the dialog, while OK logs out in the
		// background and then finishes this screen.
		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(getString(R.string.back_confirmation))
		.setCancelable(false)

		.setNegativeButton(R.string.cancel,
				new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {		
				dialog.cancel();			
			}
		});
		builder.setPositiveButton(R.string.preference_ok, new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int id)
			{
				new AsyncTask<Object, Object, Object>()
				{
					// A dialog of its own rather than the shared field, so a spinner started
					// elsewhere cannot replace it before onPostExecute dismisses it.
					private ProgressDialog progress;

					@Override
					protected void onPreExecute()
					{
						progress = new ProgressDialog(HomePage.this);
						progress.setMessage(getString(R.string.chargement));
						progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
						progress.show();
					}

					@Override
					protected Object doInBackground(Object... params)
					{
						ServiceHelper.logout();
						return null;
					}

					@Override
					protected void onPostExecute(final Object result)
					{
						if(progress.isShowing())
							progress.dismiss();
						// Qualified super call, which runs Activity.finish for the enclosing
						// activity from inside the anonymous task.
						HomePage.super.finish();
					}
				}.execute(new Object());
			}
		});
		builder.show();
	}

	/**
	 * Runs on the background thread from Disconnect; only an OK status leads to the login screen,
	 * and any other status leaves the user here. It assumes logout returns a non-null response.
	 */
	private void disconnect(){
		LogoutResp logoutresp = ServiceHelper.logout();
		if(logoutresp.getStatus() == WSResponse.Status.OK){
			Intent loginIntent = new Intent(this, Login.class);
			boolean isDisconnect = true;
			// The login screen receives the flag under the key disocnnectParameter, spelled as it
			// stands.
			loginIntent.putExtra("disocnnectParameter",isDisconnect);
			finish();
			startActivity(loginIntent);
		}
	}


	/**
	 * From any other context, FLAG_ACTIVITY_CLEAR_TOP closes the activities above the existing
	 * HomePage, and with the standard launch mode that instance is recreated, so onCreate sees
	 * exit and finishes it; when called from the home screen itself, it simply finishes that
	 * screen.
	 */
	public static void clearAndExit(Context ctx){
		if(!(ctx instanceof HomePage)){
			Intent intent = new Intent(ctx, HomePage.class); 
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			Bundle bundle = new Bundle();
			bundle.putBoolean("exit", true);
			intent.putExtras(bundle);              
			ctx.startActivity(intent);
		}else
			((Activity)ctx).finish();
	}
}
