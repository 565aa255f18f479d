// Stand-in for the adfurikun banner ad view: an empty frame.
package jp.tjkapp.adfurikunsdk;

import android.content.Context;
import android.widget.FrameLayout;

public class AdfurikunLayout extends FrameLayout {

	public AdfurikunLayout(Context context) {
		super(context);
	}

	public void startRotateAd() {
	}

	public void stopRotateAd() {
	}

	public void onResume() {
	}
}
