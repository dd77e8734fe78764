/*
 * Checks the push registration flow end to end. Building the launch screen must start a REGISTER
 * request naming the sender and carrying a PendingIntent created by the app's own package. A
 * granted id is kept in the preferences marked notSent until the next login uploads it to the
 * server's user record and removes the mark. An error answer stores neither key.
 */
package com.quatetro.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.PendingIntent;
import android.content.Intent;

import com.quatetro.android.notifications.NotificationHelper;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * Push registration (C2DM). The push service is not here: the test answers the registration
 * request with the broadcast that service would send.
 */
public class PushTest extends ServiceFixture {

	/**
	 * Broadcasts the registration result to the app's package category, then idles the main looper
	 * so the receiver has finished before prefs are read.
	 */
	private static void answer(LaunchScreen launch, String extra, String value) {
		launch.sendBroadcast(new Intent("com.google.android.c2dm.intent.REGISTRATION")
				.addCategory("com.quatetro.android").putExtra(extra, value));
		idle();
	}

	@Test
	public void launchRegistersAndNextLoginSendsTheId() {
		LaunchScreen launch = Robolectric.buildActivity(LaunchScreen.class).setup().get();
		Intent request = shadowOf(launch.getApplication()).getNextStartedService();
		assertEquals("com.google.android.c2dm.intent.REGISTER", request.getAction());
		assertEquals(NotificationHelper.SENDER_ID, request.getStringExtra("sender"));
		assertEquals(launch.getPackageName(), ((PendingIntent) request.getParcelableExtra("app")).getCreatorPackage());

		answer(launch, "registration_id", "APA91-emma");
		assertEquals("notSent", prefs().getString("regitrationStatus", null));

		submit(next(Login.class), "emma", "emma2026");
		next(HomePage.class);
		assertEquals("APA91-emma", server.user("emma").get("registrationId").getAsString());
		assertNull(prefs().getString("regitrationStatus", null));
	}

	@Test
	public void failedRegistrationStoresNothing() {
		answer(Robolectric.buildActivity(LaunchScreen.class).get(), "error", "SERVICE_NOT_AVAILABLE");
		assertNull(prefs().getString("regitrationStatus", null));
		assertNull(prefs().getString("regitrationId", null));
	}
}
