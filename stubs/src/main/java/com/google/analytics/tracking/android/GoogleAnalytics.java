// Stand-in for the analytics SDK's entry point: one tracker per id, kept for the process.
package com.google.analytics.tracking.android;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class GoogleAnalytics {

	private static GoogleAnalytics instance;
	private final Map<String, Tracker> trackers = new HashMap<String, Tracker>();

	public static synchronized GoogleAnalytics getInstance(Context context) {
		if (instance == null) {
			instance = new GoogleAnalytics();
		}
		return instance;
	}

	public synchronized Tracker getTracker(String id) {
		Tracker t = trackers.get(id);
		if (t == null) {
			t = new Tracker();
			trackers.put(id, t);
		}
		return t;
	}
}
