/*
 * The constructor builds the whole row: one IconLoader, four cells inflated from R.layout.icon and
 * registered with it, laid out at equal width. The row then adds itself at the bottom of the
 * activity's R.id.parent, which must be a RelativeLayout or the cast fails. startLoading and
 * stopLoading only forward to the loader, so the owning screen ties them to resume and pause.
 */
package jp.co.cyvabex.tigerrunner.basecode.view;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import jp.co.cyvabex.tigerrunner.R;
import jp.co.cyvabex.tigerrunner.basecode.common.Config;
import jp.co.cyvabex.tigerrunner.basecode.common.ImageSize;
import jp.maru.mrd.IconCell;
import jp.maru.mrd.IconLoader;

/**
 * Row of four icon ads at the bottom of the result screen's parent layout.
 */
public class IconAdsForResult extends LinearLayout {
	private static final String _MEDIA_CODE_AST = "YOUR_AST_MEDIA_CODE";
	private IconLoader<Integer> iconAd;

	public IconAdsForResult(Activity activity) {
		super(activity);
		setGravity(Gravity.CENTER_HORIZONTAL);
		// The height is scaled by Config.ratioY, so the row is zero high until Common.initSetting
		// has run.
		int height = (int) (ImageSize.ADV_ICON_ADV_HEIGHT * Config.ratioY);
		iconAd = new IconLoader<Integer>(_MEDIA_CODE_AST, activity);
		iconAd.setRefreshInterval(15);
		for (int i = 0; i < 4; i++) {
			View icon = activity.getLayoutInflater().inflate(R.layout.icon, null);
			// The root of R.layout.icon must be an IconCell, or this cast throws.
			IconCell cell = (IconCell) icon;
			cell.setTitleColor(Color.WHITE);
			cell.addToIconLoader(iconAd);
			// Width 0 with weight 1 splits the row's width into four equal columns.
			addView(icon, new LinearLayout.LayoutParams(0, height, 1));
		}
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, height);
		lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		((RelativeLayout) activity.findViewById(R.id.parent)).addView(this, lp);
	}

	public void startLoading() {
		iconAd.startLoading();
	}

	public void stopLoading() {
		iconAd.stopLoading();
	}
}
