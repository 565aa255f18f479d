// Stand-in for the GameFeat SDK's controller: its wall is a plain dialog.
package jp.basicinc.gamefeat.android.sdk.controller;

import android.app.Activity;
import android.app.AlertDialog;

public class GameFeatAppController {

	public static void show(Activity activity) {
		new AlertDialog.Builder(activity).setTitle("GameFeat").setPositiveButton("OK", null).show();
	}
}
