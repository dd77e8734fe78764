package com.quatetro.android.notifications;

import android.content.Context;

// TEMPORARY placeholder (issue 7 writes the real one)
public class NotificationHelper {
	public static void register(Context context) {
	}
}
