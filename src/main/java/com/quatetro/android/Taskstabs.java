package com.quatetro.android;

import android.app.TabActivity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.Window;
import android.widget.TabHost;

import com.quatetro.android.data.LoginResp;
import com.quatetro.android.services.ServiceHelper;
import com.quatetro.android.widgets.calendar.MonthActivity;
import com.quatetro.android.widgets.calendar.WeekActivity;

import java.util.Date;

/**
 *  This class is used to display the task manager tabs: Absence Approbation,
 *  Planning Team and My Teams.
 *
 */
public class Taskstabs extends TabActivity {

    private LoginResp.Role role;

    /* (non-Javadoc)
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must come before setContentView, or the platform throws.
        super.onCreate(savedInstanceState);

        // Display the custom title
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);

        // Load the layout with the tabhost widget
        setContentView(R.layout.tab_layout);

        // Set the custom title
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.mytitle);

        // Get the selected time from the previous activity
        final Long selectedTime = (Long) getIntent().getExtras().get("selectedTime");
        // These extras may be absent. They are passed on as null Longs.
        final Long selectedDay = (Long) getIntent().getExtras().get("selectedDay");

        // Gets the current user role.
        role = (LoginResp.Role) getIntent().getExtras().get("role");

        // If user role is empty then redirection to login screen
        if (role == null) {
	        // Without a role no tab can load its data, so the user goes back to login.
	        Intent loginIntent = new Intent(Taskstabs.this, Login.class);
			startActivity(loginIntent);
			finish();
		} else {
	        // Sets the current activity in the serviceHelper class
	        ServiceHelper.setCurrentActivity(this);

	        Resources res = getResources(); // Resource object to get Drawables
	        TabHost tabHost = getTabHost();  // The activity TabHost
	        TabHost.TabSpec spec;  // Reusable TabSpec for each tab
	        Intent intent;  // Reusable Intent for each tab

	        // Create an Intent to launch an Activity for the tab (to be reused)
	        intent = new Intent().setClass(this, TasksManager.class);

	        // Every tab activity reads the role from its own intent, so each intent carries it.
	        intent.putExtra("role", role);
	        // Initialize a TabSpec for each tab and add it to the TabHost
	        spec = tabHost.newTabSpec("tasks")
	        			  .setIndicator(getString(R.string.demande_absence_manager),
	        			                res.getDrawable(R.drawable.tb_request))
	        			  .setContent(intent);
	        tabHost.addTab(spec);

	        // Do the same for the other tabs
	        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
		        intent = new Intent().setClass(this, MonthActivity.class);
	        } else {
		        intent = new Intent().setClass(this, WeekActivity.class);	        	
	        }
	        intent.putExtra("role", role);
	        intent.putExtra("selectedTime", selectedTime);
	        intent.putExtra("selectedDay", selectedDay);
	        spec = tabHost.newTabSpec("peers")
	        			  .setIndicator(getString(R.string.planning_team),
	        			                res.getDrawable(R.drawable.tb_mypeers))
	        			  .setContent(intent);
			// Loads the team schedule for the next 24 hours
			ServiceHelper.setTeamName(ServiceHelper.getSchedule(
					new Date(System.currentTimeMillis()),
					new Date(System.currentTimeMillis() + DateUtils.DAY_IN_MILLIS),
					role.getName(), true).getDays());
	        // The schedule call above runs synchronously before this tab is added. It spans
	        // one day from now.
	        tabHost.addTab(spec);

	        intent = new Intent().setClass(this, MyTeam.class);
	        intent.putExtra("role", role);
	        spec = tabHost.newTabSpec("team")
	        			  .setIndicator(getString(R.string.my_teams),
	        			                res.getDrawable(R.drawable.tb_personnel))
	        			  .setContent(intent);
	        tabHost.addTab(spec);

			// Gets the extra currentTab for the selected tab
            Integer tabselected = (Integer) getIntent().getExtras().get("currentTab");
            // Selects the first tab by default
	        tabHost.setCurrentTab(0);
            // The extra picks a tab by index, 0 to 2 for the three tabs added. Without it the
            // first tab stays selected.
            if (tabselected != null)
	        	tabHost.setCurrentTab(tabselected.intValue());        	
		}
    }
}
