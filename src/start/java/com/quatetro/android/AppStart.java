package com.quatetro.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The app's start on this machine: the HR service stand-in, then LaunchScreen under Robolectric,
 * its host. Prints what each screen reached shows. Given -Duser= and -Dpassword=, it also types
 * them into Login, taps the login button and prints the next screen. See README.md.
 */
public class AppStart extends ServiceFixture {

	@Test
	public void start() {
		System.out.println("HR service stand-in at " + server.baseUri());
		Robolectric.buildActivity(LaunchScreen.class).setup();
		Login login = next(Login.class);
		print(login);
		String user = System.getProperty("user");
		if (user != null && user.length() > 0) {
			System.out.println("== typing user " + user + " and the password, tapping "
					+ login.getString(R.string.connexion) + " ==");
			submit(login, user, System.getProperty("password", ""));
			Intent next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
			print(next == null ? login : next(HomePage.class));
		}
	}

	private static void print(Activity activity) {
		System.out.println("== " + activity.getClass().getSimpleName() + " ==");
		for (String text : texts(activity.getWindow().getDecorView())) {
			System.out.println("  " + text);
		}
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog instanceof AlertDialog && dialog.isShowing()) {
			System.out.println("  [dialog] " + shadowOf((AlertDialog) dialog).getTitle() + ": "
					+ shadowOf((AlertDialog) dialog).getMessage());
		}
	}
}
