package com.quatetro.android;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.quatetro.android.data.LoginResp;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Utility class.
 */
public class Utils {
	
	/** The date representation format in  ISO style */
	public static SimpleDateFormat isoDateFormat = new SimpleDateFormat("yyyy-MM-dd");
	
	/** The login response */
	private static LoginResp loginResp;
	
	/**
	 * These static fields are process-wide and stay null or false until their setters run.
	 */
	private static Resources resources;
	
	private static boolean demoMode = false;
	
	/**
	 * Returns the loginResp
	 * @return the loginResp
	 */
	public static LoginResp getLoginResp() {
		return loginResp;
	}

	/**
	 * Sets the loginResp
	 * @param loginResp the loginResp to set
	 */
	public static void setLoginResp(LoginResp loginResp) {
		Utils.loginResp = loginResp;
	}

	public static Resources getResources() {
		return resources;
	}

	public static void setResources(Resources _resources) {
		Utils.resources = _resources;
	}

	public static boolean isDemoMode() {
		return demoMode;
	}

	public static void setDemoMode(boolean demoMode) {
		Utils.demoMode = demoMode;
	}
	
	/**
	 * Formats a date as a string with format dd/MM/yyyy
	 *
	 */
	public static String getISODate (Date date) {
		   // This gives day/month/year, such as "05/03/…", unlike the weekday form used in the
		   // task details.
		   return (date != null)?new SimpleDateFormat("dd/MM/yyyy").format(date):"";
	}
	/**
	 * Lock screen orientation
	 * @param act
	 */
	public static void lockScreenRotation(Activity act) {
		// Stop screen rotation
		switch (act.getResources().getConfiguration().orientation)
		{
		    case Configuration.ORIENTATION_PORTRAIT:
		    	act.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		        break;
		    case Configuration.ORIENTATION_LANDSCAPE:
		    	act.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		    // Landscape falls through to default, which only breaks. Other orientations leave the
		    // requested orientation unchanged.
		    default:
		        break;
		}
	}
	/**
	 * Unlock screen orientation
	 * @param act
	 */
	public static void unlockScreenRotation(Activity act) {
		// UNSPECIFIED hands the orientation choice back to the system.
		act.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);		
	}
	
	public static String getStringValue(double value) {
		// Whole values drop the decimal: 3.0 gives "3" and 2.5 gives "2.5". The int cast
		// saturates, so 1e10 gives "2147483647". NaN gives "NaN".
		if (Math.floor(value) == value) {
			return String.valueOf((int) value);
		}
		return String.valueOf(value);
		
	}
}
