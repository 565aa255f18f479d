/*
 * Game activity built on Cocos2dxActivity, running the native "game" library. It registers itself
 * with AndroidNDKHelper, the bridge through which native code reaches the JSONObject methods here
 * and through which checkSound replies. On creation it lays a WebView ad strip over the game's
 * layout. onResume shows and loads the strip only while the device is online. endGame reads the
 * score and replaces this activity with the Result activity.
 */
package jp.co.cyvabex.tigerrunner;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.easyndk.classes.AndroidNDKHelper;

import jp.co.cyvabex.crossroad.cocos2dx.CrossRoadCocos2dxHelper;
import jp.co.cyvabex.tigerrunner.basecode.Result;
import jp.co.cyvabex.tigerrunner.basecode.common.Common;
import jp.co.cyvabex.tigerrunner.basecode.common.Config;
import jp.co.cyvabex.tigerrunner.basecode.common.ConnectionDetector;
import jp.co.cyvabex.tigerrunner.basecode.common.ImageSize;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONException;
import org.json.JSONObject;

public class trampoline extends Cocos2dxActivity {

	private Context mContext;
	private final String _LOG_TAG = this.getClass().getPackage().getName();
	private RelativeLayout parent;

	private WebView mWebview;	// Advertisement

	static {
		// Loads libgame.so in the static initializer, before any instance can call native code.
		System.loadLibrary("game");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		CrossRoadCocos2dxHelper.setActivity(this);

		mContext = this;

		AndroidNDKHelper.SetNDKReciever(this);

		// Runs after super.onCreate because it adds the WebView to the framelayout inherited from
		// the base activity.
		initResource();
	}

	@Override
	protected void onStart() {
		super.onStart();
		//GA view
		Common.trackView(this, Config.GAME_SCREEN);
	}

    // リソースの取得
    private void initResource(){
    	Display display = getWindowManager().getDefaultDisplay();
        int screenWidth = display.getWidth();
        int screenHeight = display.getHeight();

        // Scales the strip to the screen width: a screen twice as wide as ImageSize.SCREEN_WIDTH
        // gives a ratio of 2.0 and a strip 100 * 2.0 = 200 px tall.
        float screenRatio = (float) screenWidth / ImageSize.SCREEN_WIDTH;

    	isPause = false;
    	isShownPausePopUp = false;
    	parent = framelayout;

        // 広告とオプションを入れるwebview作成
        mWebview = new WebView(this);
        RelativeLayout.LayoutParams lpWeb = new RelativeLayout.LayoutParams(
        		ViewGroup.LayoutParams.MATCH_PARENT, (int) (screenRatio * 100));
		lpWeb.topMargin = 0;
		lpWeb.leftMargin = 0;
		mWebview.setLayoutParams(lpWeb);
		//Setting webview
		Common.settingWebview(mWebview);
		// Added last, so the strip is drawn above the game content.
		parent.addView(mWebview);
    }

    // Function core call, required when end game
    public void endGame(JSONObject prms){
    	String score = null;
		try {
			// The score arrives as a string and is parsed below, e.g. "120" becomes 120.
			score = prms.getString("score");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		goToResult(Integer.parseInt(score));
    }

    // Go to final result scene
	private void goToResult(int result) {
		Intent i = new Intent(getApplicationContext(), Result.class);
		i.putExtra(Result.FINAL_SCORE, result);
		startActivity(i);
		// finish removes the game from the back stack, so leaving Result does not return to a
		// finished game.
		finish();
	}

	public void backToTop(JSONObject prms){
		finish();
	}

	public void checkSound(JSONObject prms){
		Log.v("checkSound", "checkSound");

		// The reply is built and sent on the GL thread, with soundEnable 1 when sound is on and 0
		// when off.
		runOnGLThread(new Runnable(){
			@Override
			public void run(){
				try {
					JSONObject ob = new JSONObject();
					ob.put("soundEnable", (Config.isSoundEnable ? 1 : 0));
					AndroidNDKHelper.SendMessageWithParameters("checkSoundWithData", ob);
				} catch(JSONException e) {
					e.printStackTrace();
				}
			}
		});

		Log.d("setSound", "leave");
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Advertisement
		ConnectionDetector cd = new ConnectionDetector(this);
		// The strip is reloaded on every resume while online; offline, GONE frees its space.
		if (cd.isConnectingToInternet()) {
			mWebview.setVisibility(View.VISIBLE);
			mWebview.loadUrl("http://ads.example/own/ad/housead.html?appid=YOUR_APP_ID");
		} else {
			mWebview.setVisibility(View.GONE);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	boolean	isPause, isShownPausePopUp;
}
