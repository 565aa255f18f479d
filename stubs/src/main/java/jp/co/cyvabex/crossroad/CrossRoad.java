// Stand-in for the CrossRoad cross-promotion SDK.
package jp.co.cyvabex.crossroad;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;

public class CrossRoad {

	private String id;

	public CrossRoad(Activity activity, String id) {
		this.id = id;
	}

	public void sendConversion(Activity activity) {
	}

	public void showInterstitial(Activity activity) {
		new AlertDialog.Builder(activity).setTitle("CrossRoad").setPositiveButton("OK", null).show();
	}

	public void showWall(Activity activity) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW,
				Uri.parse("http://crossroad.example/wall?id=" + id)));
	}
}
