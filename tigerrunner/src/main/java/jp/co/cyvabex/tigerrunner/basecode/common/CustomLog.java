/*
 * One Log.d entry point for callers; the tag and message pass through unchanged.
 */
package jp.co.cyvabex.tigerrunner.basecode.common;

import android.util.Log;

import jp.co.cyvabex.tigerrunner.BuildConfig;

public class CustomLog {
	// Logs only in debug builds
	public static void showLog(String tag, String msg) {
		if (BuildConfig.DEBUG) {
			Log.d(tag, msg);
		}
	}
}
