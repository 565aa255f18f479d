// Stand-in for the Konect push SDK: a launch intent carrying EXTRA_ID is handed to the callback.
package com.unicon_ltd.konect.sdk;

import android.content.Context;
import android.content.Intent;

import org.json.JSONObject;

public class KonectNotificationsAPI {

	public static final String EXTRA_ID = "notification_id";
	public static final String EXTRA_MESSAGE = "notification_message";

	private static IKonectNotificationsCallback callback;

	public static void initialize(Context context, IKonectNotificationsCallback cb) {
		callback = cb;
	}

	public static void setupNotifications() {
	}

	public static void processIntent(Intent intent) {
		if (intent != null && intent.hasExtra(EXTRA_ID)) {
			callback.onLaunchFromNotification(intent.getStringExtra(EXTRA_ID),
					intent.getStringExtra(EXTRA_MESSAGE), new JSONObject());
		}
	}
}
