// Stand-in for the Facebook SDK's request runner: answers on a background thread, like the
// service, with a new id, or an error when the same message was posted before in this process.
package com.facebook.android;

import android.os.Bundle;

import java.util.HashSet;
import java.util.Set;

public class AsyncFacebookRunner {

	public interface RequestListener {
		void onComplete(String response);
	}

	private static final Set<String> posted = new HashSet<String>();

	public AsyncFacebookRunner(Facebook facebook) {
	}

	public void request(String path, Bundle params, String method, final RequestListener listener) {
		final String message = params.getString("message");
		new Thread() {
			public void run() {
				String response;
				synchronized (posted) {
					if (posted.add(message)) {
						response = "{\"id\":\"" + posted.size() + "\"}";
					} else {
						response = "{\"error\":{\"message\":\"Duplicate status message\"}}";
					}
				}
				listener.onComplete(response);
			}
		}.start();
	}
}
