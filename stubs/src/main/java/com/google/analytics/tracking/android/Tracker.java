// Stand-in for the analytics SDK's tracker: keeps the hits instead of sending them.
// A hit is {"view", name} or {"event", category, action, label}.
package com.google.analytics.tracking.android;

import java.util.ArrayList;
import java.util.List;

public class Tracker {

	private final List<String[]> hits = new ArrayList<String[]>();

	Tracker() {
	}

	public synchronized void sendView(String name) {
		hits.add(new String[] { "view", name });
	}

	public synchronized void sendEvent(String category, String action, String label, Long value) {
		hits.add(new String[] { "event", category, action, label });
	}

	public synchronized List<String[]> getHits() {
		return new ArrayList<String[]>(hits);
	}
}
