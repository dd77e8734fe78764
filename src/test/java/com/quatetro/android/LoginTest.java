/*
 * Exercises the Login screen and its settings against the test server. It covers the first-run
 * settings, checks on empty fields, counted wrong passwords and locking, the expiry warning, a
 * missing server, the message shown for each 'crach' extra, and the menu and links. Most tests
 * build a fresh Login with login() and read the latest dialog's message or title.
 */
package com.quatetro.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.preference.EditTextPreference;
import android.preference.ListPreference;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

/** Settings and log in. */
public class LoginTest extends ServiceFixture {

	/**
	 * setup() runs the activity through create, start and resume, so any dialog it shows on start
	 * is already there.
	 */
	private static Login login() {
		return Robolectric.buildActivity(Login.class).setup().get();
	}

	private static String dialogTitle() {
		// Reads the latest AlertDialog, so it must be called right after the step that shows the
		// dialog under test.
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString();
	}

	private static String text(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	@Test
	public void firstRunOpensSettingsWhoseOkAppliesThem() {
		// Clearing the preferences makes this a first run, on which Login opens the settings.
		prefs().edit().clear().commit();
		login();
		Preferences settings = next(Preferences.class);
		((EditTextPreference) settings.findPreference("url")).setText(server.baseUri());
		((ListPreference) settings.findPreference("time_out")).setValue("10");
		// The time-out value is in minutes, as the later six-minute wait shows.
		tap(settings, R.string.ok);
		assertTrue(settings.isFinishing());
		// OK writes the URL into Constants.HRWS_URI and stores "oui" under firstTime.
		assertEquals(server.baseUri(), Constants.HRWS_URI);
		assertEquals("oui", prefs().getString("firstTime", null));

		// Ten minutes apply: six minutes without a call leave the session open.
		HomePage home = logIn("emma", "emma2026");
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMinutes(6));
		// Disconnect(null) still closes the session after six idle minutes, and the Login it
		// starts carries no crach extra, so no time-out fired.
		home.Disconnect(null);
		idle();
		assertEquals(0, server.sessions());
		assertNull(next(Login.class).getIntent().getExtras().get("crach"));
	}

	@Test
	public void emptyFieldsAskForThemWithoutCallingTheService() {
		Login login = login();
		submit(login, "", "");
		assertEquals(text(R.string.forgot_edit_username_pass_message), dialogMessage());
		submit(login, "emma", "");
		assertEquals(text(R.string.forgot_edit_password_message), dialogMessage());
		submit(login, "", "emma2026");
		assertEquals(text(R.string.forgot_edit_username_message), dialogMessage());
		// None of the three submissions opened a session or started an activity.
		assertEquals(0, server.sessions());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void wrongPasswordsAreCountedThenTheAccountIsLocked() {
		Login login = login();
		submit(login, "emma", "wrong");
		assertEquals(text(R.string.login_error_first_attempt), dialogMessage());
		submit(login, "emma", "wrong");
		assertEquals(text(R.string.login_error_second_attempt), dialogMessage());
		submit(login, "emma", "wrong");
		assertEquals(text(R.string.login_error_third_attempt), dialogMessage());
		// After three failures even the right password is refused as locked, under the
		// expired-password title.
		submit(login, "emma", "emma2026");
		assertEquals(text(R.string.three_attempts_exceeded), dialogMessage());
		assertEquals(text(R.string.login_error_password_expired), dialogTitle());

		// This account gets the locked message on its first attempt.
		submit(login, "henri", "henri2026");
		assertEquals(text(R.string.three_attempts_exceeded), dialogMessage());
		// An unknown user gets the generic error rather than a counted attempt.
		submit(login, "nobody", "secret");
		assertEquals(text(R.string.login_error_message), dialogMessage());
		assertEquals(0, server.sessions());
	}

	@Test
	public void aPasswordThatExpiresSoonIsToldBeforeHome() {
		Login login = login();
		submit(login, "julie", "julie2026");
		assertEquals(text(R.string.login_warning_expiration_title), dialogTitle());
		assertTrue(dialogMessage().startsWith("Votre mot de passe expire le "));
		// Home is only started once the warning is dismissed with its negative button.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		HomePage home = next(HomePage.class);
		assertTrue(texts(home.getWindow().getDecorView()).contains(home.getString(R.string.myvacation)));
	}

	@Test
	public void noServerGivesConnectionFailed() {
		server.stop();
		submit(login(), "emma", "emma2026");
		assertEquals(text(R.string.connection_failed), dialogMessage());
		assertEquals(text(R.string.connection_problem), dialogTitle());
	}

	@Test
	public void beingSentBackShowsWhy() {
		// Each pair is a crach value and the message Login shows for it: "0" and "12" give
		// connection_failed, "10" asks for the URL, and "1" gives the time-out.
		String[][] cases = {
				{"0", text(R.string.connection_failed)}, {"12", text(R.string.connection_failed)},
				{"10", "Veuillez renseigner l'URL de connexion"}, {"1", text(R.string.msg_timeout)}};
		for (String[] c : cases) {
			Robolectric.buildActivity(Login.class, new Intent().putExtra("crach", c[0])).setup();
			assertEquals(c[1], dialogMessage());
		}
	}

	@Test
	public void forgottenPasswordVendorLinkAndSettingsMenu() {
		Login login = login();
		tap(login, R.string.forgot_password);
		assertEquals(text(R.string.forgot_password_message), dialogMessage());

		login.findViewById(R.id.hraccesslink).performClick();
		Intent browser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals(Uri.parse("http://www.vendor.example"), browser.getData());

		// The settings item returns false, yet still starts Preferences.
		assertFalse(login.onOptionsItemSelected(new RoboMenuItem(R.id.settings_menu)));
		next(Preferences.class);
	}
}
