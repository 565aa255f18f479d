// Stand-in for the Facebook SDK sample's session store: the stand-in session has nothing to keep.
package com.facebook.android;

import android.content.Context;

public class SessionStore {

	public static void save(Facebook session, Context context) {
	}

	public static void restore(Facebook session, Context context) {
	}
}
