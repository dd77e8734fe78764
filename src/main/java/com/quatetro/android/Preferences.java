/*
 * Settings screen backed by the app's default shared preferences. onCreate inflates the preference
 * definitions and the screen layout. ok copies the saved values into global runtime settings,
 * records a first-run marker and closes the screen.
 */
package com.quatetro.android;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.view.View;

import com.quatetro.android.services.ServiceHelper;

/**
 * Settings screen; applies the saved settings when validated.
 */
public class Preferences extends PreferenceActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences);
		setContentView(R.layout.preference);
		String[] res = getResources().getStringArray(
				R.array.language);
		int count = res.length;
	}

	public boolean ok(View v) {
		loadSettings();
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("firstTime", "oui");
		editor.commit();
		finish();
		return true;
	}

	private void loadSettings() {
		SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		// Keeps the current URI when no "url" value has been saved.
		Constants.HRWS_URI = sharedPrefs.getString("url", Constants.HRWS_URI);
		Utils.setDemoMode(sharedPrefs.getBoolean("demo_mode", false));
		// time_out is stored as a string and parsed to an Integer, so the default "5" gives 5; a
		// non-numeric saved value would throw NumberFormatException.
		ServiceHelper.setMaxAge(Integer.valueOf(sharedPrefs.getString(
				"time_out", "5")));

	}
}
