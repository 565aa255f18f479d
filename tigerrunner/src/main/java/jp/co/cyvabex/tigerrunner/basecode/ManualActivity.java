/*
 * Shows the instructions screen. It picks a dedicated layout for a 540×960 display and closes on
 * any tap. On each resume it shows a web page only when online and starts a bottom banner. An icon
 * frame animation is rebuilt whenever the window gains focus and stopped on pause. The touch
 * listener and web view are set up once in onCreate through initResource.
 */
package jp.co.cyvabex.tigerrunner.basecode;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import jp.co.cyvabex.tigerrunner.R;
import jp.co.cyvabex.tigerrunner.basecode.common.Common;
import jp.co.cyvabex.tigerrunner.basecode.common.ConnectionDetector;

/**
 * 操作説明画面アクティビティ
 */
public class ManualActivity extends Activity {
	// 画素数横
	private int screenWidth;
	// 画素数縦
	private int screenHeight;
	private WebView mWebview;
	private RelativeLayout parent;
	private AnimationDrawable animGamefeat;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Display disp = getWindowManager().getDefaultDisplay();
		screenWidth = disp.getWidth();
		screenHeight = disp.getHeight();

		// The dedicated layout is used only for exactly 960 high by 540 wide; every other size,
		// including the rotated one, uses the default layout.
		if ((screenHeight == 960) && (screenWidth == 540)) {
			setContentView(R.layout.activity_manual_960_540);
		} else {
			setContentView(R.layout.activity_manual);
		}

		parent = (RelativeLayout) findViewById(R.id.manual_layout);

		initResource();
	}

	@Override
	protected void onResume() {
		super.onResume();

		ConnectionDetector cd = new ConnectionDetector(this);
		if (cd.isConnectingToInternet()) {
			mWebview.setVisibility(View.VISIBLE);
			mWebview.loadUrl("http://houseads.example/own/ad/housead.html?appid=YOUR_APP_ID");
		} else {
			mWebview.setVisibility(View.GONE);
		}

		try {
			// The static banner frame is set before AdsBaseInterface is constructed. Any failure
			// is printed and the screen carries on without a banner.
			AdsBaseInterface.bannerFrame = (FrameLayout) findViewById(R.id.bottom_banner_frame);
			AdsBaseInterface adsBaseInterface = new AdsBaseInterface(this);
			adsBaseInterface.startAdfurikunView();
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();

		if (animGamefeat != null) {
			animGamefeat.stop();
		}
	}

	private void initIconAnimation() {

		// GameFeatアイコンのアニメーション
		ImageView ivIconGamefeat = (ImageView) findViewById(R.id.imageView1);
		ivIconGamefeat.setImageBitmap(null);

		// The animation resource is set as the background so getBackground returns the
		// AnimationDrawable. The bitmap is cleared so it doesn't cover the animation.
		ivIconGamefeat.setBackgroundResource(R.anim.gamefeat_movie);
		animGamefeat = (AnimationDrawable) ivIconGamefeat.getBackground();

		// The start call is posted to the view's message queue, so it runs after the current focus
		// callback returns instead of inside it.
		ivIconGamefeat.post(new Runnable() {

			@Override
			public void run() {
				if (animGamefeat != null) {
					animGamefeat.start();
				}
			}
		});
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);

		if (hasFocus) {
			// Each focus gain builds a fresh drawable and restarts it, matching the stop done in
			// onPause.
			initIconAnimation();
		}
	}

	protected void initResource() {

		// タッチした際の設定
		viewTouch();

		mWebview = (WebView) findViewById(R.id.webview);
		Common.settingWebview(mWebview);
	}

	/**
	 * 画面がタッチされた場合
	 * 
	 */
	private void viewTouch() {
		parent.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_UP:
					// 前の画面に戻る
					finish();
					overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
					break;
				default:
					break;
				}
				// Returning true for every event, including ACTION_DOWN, keeps the gesture with
				// this listener, so its ACTION_UP arrives and closes the screen.
				return true;
			}
		});
	}
}
