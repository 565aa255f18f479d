package jp.co.cyvabex.tigerrunner.basecode.view;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * Frame for a screen's banner ads. No ad network is wired to it, so loading does nothing.
 */
public class NormalAds extends LinearLayout {

	public NormalAds(Context context) {
		super(context);
	}

	public void startLoading() {
	}

	public void stopLoading() {
	}
}
