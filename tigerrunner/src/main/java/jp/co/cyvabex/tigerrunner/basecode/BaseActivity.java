/*
 * Base screen for the game: it builds a fullscreen window from the main layout and takes its
 * screen name from initScreenName, which subclasses override. That name drives everything else:
 * per-screen positions and bitmaps, the background, analytics and whether a result-screen icon ad
 * exists. onCreate runs a fixed order: name, connection checker, display-based scaling, shared
 * resources, then the subclass's initResource. Ads load in onResume only when online and stop in
 * onPause. The screen's bitmaps are released in onDestroy.
 */
package jp.co.cyvabex.tigerrunner.basecode;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import jp.co.cyvabex.tigerrunner.R;
import jp.co.cyvabex.tigerrunner.basecode.common.Common;
import jp.co.cyvabex.tigerrunner.basecode.common.Config;
import jp.co.cyvabex.tigerrunner.basecode.common.ConnectionDetector;
import jp.co.cyvabex.tigerrunner.basecode.common.CustomLog;
import jp.co.cyvabex.tigerrunner.basecode.view.IconAdsForResult;
import jp.co.cyvabex.tigerrunner.basecode.view.NormalAds;

public class BaseActivity extends Activity {
	protected RelativeLayout parent;

	protected ConnectionDetector cd;
	private IconAdsForResult iconAdsForResult;
	private NormalAds otherAds;
	private NormalAds commonAds;

	/**
	 * Set once in initScreenName and compared case-insensitively against Config names.
	 * changeActivity reads it outside any try block, so it must be non-null after onCreate.
	 */
	protected String SCREEN_NAME;

	/**
	 * 初期化処理
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CustomLog.showLog("Activity", this.getClass().getSimpleName());

		// Window features must be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.activity_main);
		// Must run before initBaseResource and initResource, because positions, bitmaps, ads and
		// the background are all looked up by this name.
		initScreenName();

		// ネットワーク状態チェッカ
		cd = new ConnectionDetector(this);
		initSetting();

		initBaseResource();
		initResource();
	}

	/**
	 * Subclasses override this to name their own screen; the default is the top screen.
	 */
	protected void initScreenName() {
		SCREEN_NAME = Config.TOP_SCREEN;
	}

	/**
	 * 共通の物を生成
	 * 
	 */
	protected void initBaseResource() {
		// Any exception here is swallowed, which can leave parent or otherAds unset. The ad calls
		// in onResume, onPause and bringAdsToFront are wrapped in try blocks that absorb such
		// failures.
		try {

			Common.initPosition(SCREEN_NAME);
			Common.initBitmap(this, SCREEN_NAME);

			parent = (RelativeLayout) findViewById(R.id.parent);

			// 広告枠
			otherAds = new NormalAds(this);
			parent.addView(otherAds);

			// Only the result screen creates this ad. On other screens the field stays null, so
			// each use repeats the same screen-name check.
			if (SCREEN_NAME.equalsIgnoreCase(Config.RESULT_SCREEN)) {
				// アイコン広告枠
				iconAdsForResult = new IconAdsForResult(this);
			}

		} catch (Exception e) {
			// なにもしない
		}
	}

	@SuppressWarnings("deprecation")
	private void initSetting() {

		Display display = getWindowManager().getDefaultDisplay();
		int screenWidth = display.getWidth();
		int screenHeight = display.getHeight();

		// Common.initSetting runs only while either ratio is zero or negative; once both are
		// positive it is skipped.
		if (Config.ratioX <= 0 || Config.ratioY <= 0) {
			Common.initSetting(this, screenWidth, screenHeight);
		}
	}

	/**
	 * 画面の初期化(レイアウト、リスナーの設定)を行う
	 */
	protected void initResource() {

		// 画面の背景を設定(初期値はなし)
		setBackground();
	}

	/**
	 * 画面の背景を設定
	 */
	private void setBackground() {
		// The screen number picks the background bitmap. Numbers without a case, such as 6, leave
		// the layout's own background unchanged.
		int screenID = Common.getScreenNo(SCREEN_NAME);
		switch (screenID) {
		case 1:
			parent.setBackgroundDrawable(new BitmapDrawable(Config.SPLASH_BG_IMG));
			break;
		case 2:
			parent.setBackgroundDrawable(new BitmapDrawable(Config.TOP_BG_IMG));
			break;
		case 3:
			parent.setBackgroundDrawable(new BitmapDrawable(Config.INFO_BG_IMG));
			break;
		case 4:
			parent.setBackgroundDrawable(new BitmapDrawable(Config.RANKING_BG_IMG));
			break;
		case 5:
			parent.setBackgroundDrawable(new BitmapDrawable(Config.MANUAL_BG_IMG));
			break;
		case 7:
			parent.setBackgroundDrawable(new BitmapDrawable(Config.RESULT_BG_IMG));
			break;
		}

	}

	@Override
	protected void onStart() {
		super.onStart();
		// 画面毎のアクセス解析
		Common.trackView(this, SCREEN_NAME);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onResume() {
		super.onResume();

		try {
			// ネットワークチェック
			if (cd.isConnectingToInternet()) {
				if (SCREEN_NAME.equalsIgnoreCase(Config.RESULT_SCREEN)) {
					iconAdsForResult.startLoading();
				}

				otherAds.startLoading();
			}
		} catch (Exception e) {
			// 特になにもしない
		}
	}

	@Override
	public void onPause() {
		try {
			// 画面遷移時は広告の読み込みを止める
			if (SCREEN_NAME.equalsIgnoreCase(Config.RESULT_SCREEN)) {
				iconAdsForResult.stopLoading();
			}

			otherAds.stopLoading();
		} catch (Exception e) {
			// 何もしない
		}
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		Common.cleanBitmap(SCREEN_NAME);
		super.onDestroy();
	}

	/**
	 * 広告を最前面に表示する
	 */
	public void bringAdsToFront() {
		try {
			parent.bringChildToFront(otherAds);

			if (SCREEN_NAME.equalsIgnoreCase(Config.RESULT_SCREEN)) {
				parent.bringChildToFront(iconAdsForResult);
			}
		} catch (Exception e) {
			// NOP
		}
	}

	/**
	 * アクティビティを切り替える
	 * 
	 * @param activityClass
	 *            切り替え先のアクティビティ
	 */
	public void changeActivity(final Class activityClass) {
		// 画面遷移を行う
		Intent intent = new Intent(this, activityClass);
		startActivity(intent);
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
		// The top screen stays on the back stack so later screens can return to it. Any other
		// screen finishes itself, so it is replaced rather than stacked.
		if (!SCREEN_NAME.equalsIgnoreCase(Config.TOP_SCREEN)) {
			finish();
		}
	}

	/**
	 * 戻るを押した時の処理
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
		finish();
	}

	/**
	 * 画面名を返す
	 * 
	 * @return SCREEN_NAME 画面名
	 */
	public String getScreenName() {
		return SCREEN_NAME;
	}

}
