package com.quatetro.android.notifications;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

/**
 * Enregistrement auprès du service de push (C2DM).
 * register() demande un identifiant d'enregistrement ; la réponse (intent REGISTRATION) arrive
 * dans onReceive, qui le garde pour que Login l'envoie à la prochaine connexion.
 */
public class NotificationHelper extends BroadcastReceiver {

	/** Compte expéditeur des messages push. */
	public static final String SENDER_ID = "push@quatetro.com";

	public static void register(Context context) {
		Intent registrationIntent = new Intent("com.google.android.c2dm.intent.REGISTER");
		registrationIntent.setPackage("com.google.android.gsf");
		// identifie l'application auprès du service
		registrationIntent.putExtra("app", PendingIntent.getBroadcast(context, 0, new Intent(), PendingIntent.FLAG_IMMUTABLE));
		registrationIntent.putExtra("sender", SENDER_ID);
		context.startService(registrationIntent);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if ("com.google.android.c2dm.intent.REGISTRATION".equals(intent.getAction())) {
			String registrationId = intent.getStringExtra("registration_id");
			if (registrationId != null) {
				// Login envoie l'identifiant tant que son statut est "notSent"
				SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(context).edit();
				edit.putString("regitrationId", registrationId);
				edit.putString("regitrationStatus", "notSent");
				edit.commit();
			} else {
				Log.w("NotificationHelper", "C2DM registration failed: " + intent.getStringExtra("error"));
			}
		}
	}
}
