/*
 * Splash activity: it registers the application context with ServiceHelper and shows the launch
 * layout. A background task then calls NotificationHelper.register, pauses about two seconds,
 * starts Login and finishes this activity.
 */
package com.quatetro.android;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.quatetro.android.notifications.NotificationHelper;
import com.quatetro.android.services.ServiceHelper;

/**
 * Launch screen de l'application. 
 * Affichée au démarrage
 */
public class LaunchScreen extends Activity {
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		// Runs before super.onCreate, so the context is registered before anything else in this
		// activity.
		ServiceHelper.setApplicationContext(getApplicationContext());
		super.onCreate(savedInstanceState);
	    setContentView(R.layout.launch_screen);
	    AsyncTask<Object, Object, Object> asyncTask = new AsyncTask<Object, Object, Object>() {

			@Override
			protected Object doInBackground(Object... params) {
				try {
					PreferenceManager.getDefaultSharedPreferences(LaunchScreen.this);
					NotificationHelper.register(LaunchScreen.this);
					// A fixed 2000 ms pause keeps the splash visible; if the sleep is interrupted,
					// the wait simply ends early.
					Thread.sleep(2000);
				} catch (InterruptedException e) {
				}
				// Reached whether or not the pause ran to completion, so Login is always started.
				Intent intent = new Intent(LaunchScreen.this, Login.class);
				LaunchScreen.this.startActivity(intent);
				LaunchScreen.this.finish();
				return null;
			}
			
	    };
	    asyncTask.execute();
	}
	
	/**
	 * Copies the "url" preference into Constants.HRWS_URI, keeping the current value when the
	 * preference is unset, and passes the "demo_mode" flag (default false) to Utils.
	 */
	private void loadSettings() {
    	SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
    	Constants.HRWS_URI = sharedPrefs.getString("url", Constants.HRWS_URI);
    	Utils.setDemoMode(sharedPrefs.getBoolean("demo_mode", false));
    }
	

}
