/*
 * Helper bound to one Context for the game_selection preferences and for filtering application
 * lists. The preference methods save or read the application id and the disable flag, committing
 * synchronously. The list methods find an entry by package name, keep only entries whose bundle id
 * is installed, and join the application ids with commas.
 */
package jp.co.obmelin.game.selection.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import java.util.ArrayList;

import jp.co.obmelin.game.selection.entity.ApplicationListEntity;

/**
 * プリファレンスとApplication一覧の操作
 */
public class GameSelectionUtility {
	/**
	 * Package-private so GameSelectionTimeManagerUtitlity writes the boot time into the same
	 * preference file.
	 */
	static final String PREFERENCE_NAME = "game_selection";
	private static final String KEY_APPLICATION_ID = "applicationId";
	private static final String KEY_DISABLE_FLAG = "disableFlag";
	private Context mContext;

	public GameSelectionUtility(final Context context) {
		mContext = context;
	}

	private SharedPreferences preferences() {
		return mContext.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
	}

	public String getApplicationIdForPreference() {
		// Returns null when no application id was ever saved.
		return preferences().getString(KEY_APPLICATION_ID, null);
	}

	public void savePreferenceApplicationId(final String applicationId) {
		preferences().edit().putString(KEY_APPLICATION_ID, applicationId).commit();
	}

	public void savePreferenceDisableFlag(final boolean disableFlag) {
		preferences().edit().putBoolean(KEY_DISABLE_FLAG, disableFlag).commit();
	}

	public ApplicationListEntity returnCPSDKApplicationInfo(final ArrayList<ApplicationListEntity> list,
			final String packageName) {
		for (ApplicationListEntity entity : list) {
			// Returns the first entry whose bundle id equals packageName, or null; packageName
			// must not be null, while an entry with a null bundle id simply never matches.
			if (packageName.equals(entity.getBundleId())) return entity;
		}
		return null;
	}

	public ArrayList<ApplicationListEntity> returnInstallCPSDKApplicationList(
			final ArrayList<ApplicationListEntity> list) {
		PackageManager pm = mContext.getPackageManager();
		ArrayList<ApplicationListEntity> installed = new ArrayList<ApplicationListEntity>();
		for (ApplicationListEntity entity : list) {
			try {
				// getPackageInfo throws NameNotFoundException for a package that is not installed,
				// which drops that entry; kept entries stay in input order.
				pm.getPackageInfo(entity.getBundleId(), 0);
				installed.add(entity);
			} catch (PackageManager.NameNotFoundException e) {
				// 未インストール
			}
		}
		return installed;
	}

	public String returnApplicationIdCsv(final ArrayList<ApplicationListEntity> list) {
		StringBuilder csv = new StringBuilder();
		for (ApplicationListEntity entity : list) {
			// The comma goes before each later id, so ids a, b, c give "a,b,c", and an empty list
			// gives an empty string.
			if (csv.length() > 0) csv.append(',');
			csv.append(entity.getApplicationId());
		}
		return csv.toString();
	}
}
