/*
 * Writes debug messages to Logcat under the tag GameSelection.
 */
package jp.co.obmelin.game.selection.util;

import android.util.Log;

/**
 * ログ出力
 */
public class LogUtility {

	public static void debug(final String msg) {
		Log.d("GameSelection", msg);
	}
}
