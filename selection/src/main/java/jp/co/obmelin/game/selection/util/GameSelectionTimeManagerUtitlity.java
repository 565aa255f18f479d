/*
 * Stores and reads the time of the last boot notification as text in the game_selection
 * preferences, which GameSelectionUtility also uses. The setter stamps the current local time in
 * BOOT_TIME_FORMAT, the pattern ApplicationStartsLogic parses back, and the getter returns null
 * when nothing was stored.
 */
package jp.co.obmelin.game.selection.util;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * BootNotify時間のプリファレンス保存
 */
public class GameSelectionTimeManagerUtitlity {
	public static final String BOOT_TIME_FORMAT = "yyyy/MM/dd HH:mm:ss";
	private static final String KEY_BOOT_TIME = "bootTime";
	private Context mContext;

	public GameSelectionTimeManagerUtitlity(final Context context) {
		mContext = context;
	}

	public void setBootTimeFormatToPreference() {
		String now = new SimpleDateFormat(BOOT_TIME_FORMAT, Locale.US).format(new Date());
		mContext.getSharedPreferences(GameSelectionUtility.PREFERENCE_NAME, Context.MODE_PRIVATE)
			.edit().putString(KEY_BOOT_TIME, now).commit();
	}

	public String getBootTimeFromPreference() {
		return mContext.getSharedPreferences(GameSelectionUtility.PREFERENCE_NAME, Context.MODE_PRIVATE)
			.getString(KEY_BOOT_TIME, null);
	}
}
