/*
 * Result screen shown after a run: it reads the final score from the launching intent, updates the
 * high-score file and Google when the score qualifies, and offers replay, ranking, sharing and ad
 * actions. onCreate picks a layout by exact screen size, preloads a popup ad and may schedule it,
 * restores the Facebook session, then calls init, which wires the views and shows the score.
 * Facebook sharing runs confirm dialog, then authorize, then FbLoginDialogListener, then
 * postToFacebook, then WallPostListener, which reports on the UI thread. onSignInSucceeded sends
 * the score to Google once sign-in completes.
 */
package jp.co.cyvabex.tigerrunner.basecode;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.BaseRequestListener;
import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;
import com.facebook.android.SessionStore;

import jp.co.cyvabex.tigerrunner.R;
import jp.co.cyvabex.tigerrunner.basecode.common.Common;
import jp.co.cyvabex.tigerrunner.basecode.common.Config;
import jp.co.cyvabex.tigerrunner.basecode.common.ConnectionDetector;
import jp.co.cyvabex.tigerrunner.trampoline;
import jp.co.obmelin.game.selection.activity.GameSelectionWebViewActivity;
import jp.live_aid.aid.AdController;

public class Result extends GameCenterActivity implements View.OnClickListener {

	/**
	 * Set from the intent extra in init; used in share texts and sent to Google on sign-in.
	 */
	private int score;
	private Facebook mFacebook;
	private ProgressDialog mProgress;
	/**
	 * Created during construction on the main thread, so runnables posted from request callbacks
	 * run on that thread.
	 */
	private Handler mRunOnUi = new Handler();
	/**
	 * Intent extra key for the run's score; a missing extra gives a score of 0.
	 */
	public static String FINAL_SCORE = "final_score";

	private int screenWidth;
	private int screenHeight;
	private WebView mWebview;

	protected Context mContext;
	protected RelativeLayout parent;
	private Dialog dialogFacebook;

	private Typeface fontRanking;

	private TextView scoreGain;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		Display display = getWindowManager().getDefaultDisplay();

		screenWidth = display.getWidth();
		screenHeight = display.getHeight();
		if (screenHeight == 960 && screenWidth == 540) {
			setContentView(R.layout.activity_result_960_540);
		} else {
			setContentView(R.layout.activity_result);
		}

		mContext = this;
		// Preloading starts at once so the ad is ready before the delayed dialog below fires.
		final AdController _adController = new AdController("YOUR_AID_MEDIA_CODE", 
				this);
		_adController.setCreativeStyle(AdController.CreativeStyle.POPUP_IMAGE);
		_adController.startPreloading();


		try {
			int count = AdsViewHandler.startAidView();
			
			// Show the popup ad on every third result screen
			if((count+1)%3 == 1){
				// With count 3, (3+1)%3 is 1 and the dialog is scheduled; with count 4, 5%3 is 2
				// and nothing is shown. The popup appears 2000 ms later.
				Handler handlerTimer = new Handler();
				handlerTimer.postDelayed(new Runnable(){
				    public void run() {
				    	_adController.showDialog( AdController.DialogType.ON_DEMAND);
				    }
				 }, 2000);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	
		// Loaded before init because initContentLayout applies this font to the score views.
		fontRanking = Typeface.createFromAsset(mContext.getAssets(),"HGRPP1.ttf");
		
		mProgress = new ProgressDialog(this);
		mFacebook = new Facebook("YOUR_FACEBOOK_APP_ID");
		// Restores a saved session so an earlier login can be reused when posting.
		SessionStore.restore(mFacebook, this);
		init();
	}

	protected void onResume() {
		super.onResume();
		ConnectionDetector cd = new ConnectionDetector(this);
		if (cd.isConnectingToInternet()) {
			mWebview.setVisibility(View.VISIBLE);
			mWebview.loadUrl("http://apps.example/own/ad/housead.html?appid=YOUR_APP_ID");
		} else {
			mWebview.setVisibility(View.GONE);
		}
		try {
			AdsBaseInterface.bannerFrame = (FrameLayout) findViewById(R.id.bottom_banner_frame);
			AdsBaseInterface adsBaseInterface = new AdsBaseInterface(this);
			adsBaseInterface.startAdfurikunView();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void init() {
		parent = (RelativeLayout) findViewById(R.id.top_layout);
		// Must run before showScoreAndLevel, which writes into scoreGain assigned here.
		initContentLayout();
		score = this.getIntent().getIntExtra(FINAL_SCORE, 0);
		showScoreAndLevel(score);
		AdsBaseInterface adsBaseInterface = new AdsBaseInterface(this);
		adsBaseInterface.mRelativelayout = parent;
		// Stops, initialises and starts the Ast view in that order, using the top layout as its
		// container.
		adsBaseInterface.stopAstView();
		adsBaseInterface.initAstView();
		adsBaseInterface.startAstView();
	}

	/**
	 * Checks and posts the score first, then displays it, e.g. 1234 becomes "1234 Pt".
	 */
	private void showScoreAndLevel(int score) {
		postToScoreCenter(score);
		String scoreText = Integer.toString(score) + " Pt";
		scoreGain.setText(scoreText);
	}

	private void postToScoreCenter(int score) {
		int[] scoreCurrent = (int[]) Common.getObjFromInternalFile(this,
				"highScore.dat");
		// Only a score that Common.isHighScore accepts against the stored array is sent to Google
		// and causes highScore.dat to be rewritten with that array.
		boolean isTopFive = Common.isHighScore(scoreCurrent, score);
		if (isTopFive) {
			this.score = score;
			Common.sendScoreToGoogle(this,mHelper, score);
			Common.writeFileToInternal(this, "highScore.dat",
					scoreCurrent);
		}
	}

	protected void initContentLayout() {
		mWebview = (WebView) findViewById(R.id.webview);
		Common.settingWebview(mWebview);
		Button gameFeatSdk = (Button) findViewById(R.id.btnGameFeatSdk);
		Button btnCompany = (Button) findViewById(R.id.btnCompany);
		Button topBtn = (Button) findViewById(R.id.btnGoTop);
		Button restartBtn = (Button) findViewById(R.id.btnRestart);
		Button btnTwitter = (Button) findViewById(R.id.btn_result_twitter);
		Button btnRanking = (Button) findViewById(R.id.btnRanking);
		Button btnFacebook = (Button) findViewById(R.id.btn_result_facebook);
		scoreGain = (TextView) findViewById(R.id.tvScore);

		// All seven buttons route to this activity's onClick, which switches on the view id.
		gameFeatSdk.setOnClickListener(this);
		btnCompany.setOnClickListener(this);
		topBtn.setOnClickListener(this);
		restartBtn.setOnClickListener(this);
		btnTwitter.setOnClickListener(this);
		btnRanking.setOnClickListener(this);
		btnFacebook.setOnClickListener(this);
		scoreGain.setTypeface(fontRanking);
		TextView tvm = (TextView) findViewById(R.id.tvm);
		tvm.setTypeface(fontRanking);
	}

	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.btnRestart:
			Common.trackEvent(mContext, Config.RESULT_SCREEN,
					Config.GA_RESULT_REPLAY_BTN);
			// changeActivity also finishes this screen, so replay does not stack result screens.
			changeActivity(trampoline.class);
			break;
		case R.id.btnGoTop:
			Common.trackEvent(mContext, Config.RESULT_SCREEN,
					Config.GA_RESULT_TOP_BTN);
			finish();
			break;
		case R.id.btnRanking:
			Common.trackEvent(mContext, Config.RESULT_SCREEN,
					Config.GA_TOP_RANKIN_BTN);
			// Ranking is opened on top, leaving this screen on the back stack to return to.
			Intent intent = new Intent(mContext, RankingActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);
			break;
		case R.id.btnCompany:
			Common.trackEvent(mContext, Config.RESULT_SCREEN, Config.GA_RESULT_VFA_BTN);
	        Intent i = new Intent(mContext, GameSelectionWebViewActivity.class);
	        startActivity(i);
			break;
		case R.id.btnGameFeatSdk:
			Common.trackEvent(mContext, Config.RESULT_SCREEN, Config.GA_ADS_GAME_FEAT);
			showDialogGamefeat();
			break;
		case R.id.btn_result_facebook:
			Common.trackEvent(mContext, Config.RESULT_SCREEN,
					Config.GA_RESULT_FACEBOOK_BTN);
			// A new dialog is built on each press and kept in a field so WallPostListener can
			// dismiss it later; since it cannot be cancelled, only its two buttons close it.
			dialogFacebook = new Dialog(mContext);
			dialogFacebook.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialogFacebook.setContentView(R.layout.dialog_facebook);
			TextView info = (TextView) dialogFacebook.findViewById(R.id.info);
			info.setText(getStringToShare(1));
			Button ok = (Button) dialogFacebook.findViewById(R.id.ok);
			Button cancel = (Button) dialogFacebook.findViewById(R.id.cancel);
			dialogFacebook.setCancelable(false);
			dialogFacebook.show();

			cancel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialogFacebook.dismiss();
				}
			});

			ok.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The login outcome arrives in FbLoginDialogListener, which posts only after a
					// successful login.
					mFacebook.authorize(Result.this, PERMISSIONS, -1,
							new FbLoginDialogListener());
				}
			});
			break;
		case R.id.btn_result_twitter:
			Common.trackEvent(mContext, Config.RESULT_SCREEN,
					Config.GA_RESULT_TWITTER_BTN);
			Common.SNSTwitter(this, getStringToShare(0));
			break;
		}
	}

	/**
	 * Shows a transparent-background dialog whose three buttons each log an event and start a
	 * different offer view; those buttons leave the dialog open, and only the close image
	 * dismisses it.
	 */
	private void showDialogGamefeat() {
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));

		/** 引数に、「@layout/ 」に続くファイル名（拡張子除く）を渡します。 */
		dialog.setContentView(R.layout.dialog_gamefeat);

		Button dialogButton1 = (Button) dialog.findViewById(R.id.button1);
		Button dialogButton2 = (Button) dialog.findViewById(R.id.button2);
		Button dialogButton3 = (Button) dialog.findViewById(R.id.button3);
		ImageView closeButton = (ImageView) dialog.findViewById(R.id.close);

		dialogButton1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Common.trackEvent(mContext, Config.RESULT_SCREEN, Config.GA_ADS_RECOMMEND1);
				AdsViewHandler.startAstWallView();

			}
		});

		dialogButton2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Common.trackEvent(mContext, Config.RESULT_SCREEN, Config.GA_ADS_RECOMMEND2);
				AdsViewHandler.startAdcropsView();
			}
		});

		dialogButton3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Common.trackEvent(mContext, Config.RESULT_SCREEN, Config.GA_ADS_RECOMMEND3);
				AdsViewHandler.startAmoAdView();
			}
		});

		closeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				Common.trackEvent(mContext, Config.RESULT_SCREEN, Config.GA_RESULT_CLOSE_BTN);
			}
		});
		dialog.show();
	}

	/**
	 * Shows a progress dialog, then posts the message to the user's feed asynchronously;
	 * WallPostListener cancels the progress when the request completes.
	 */
	private void postToFacebook(String review) {
		mProgress.setMessage("Posting ...");
		mProgress.show();
		AsyncFacebookRunner mAsyncFbRunner = new AsyncFacebookRunner(mFacebook);
		Bundle params = new Bundle();
		params.putString("message", review);
		mAsyncFbRunner.request("me/feed", params, "POST",
				new WallPostListener());
	}

	/**
	 * Permissions requested when authorize is called from the Facebook confirm dialog.
	 */
	private static final String[] PERMISSIONS = new String[] {
			"publish_stream", "read_stream", "offline_access" };

	/**
	 * On success the session is saved before posting so later posts can reuse it; errors show a
	 * toast, and cancel does nothing, leaving the confirm dialog open.
	 */
	private final class FbLoginDialogListener implements Facebook.DialogListener {
		public void onComplete(Bundle values) {
			SessionStore.save(mFacebook, Result.this);
			postToFacebook(getStringToShare(1));
		}

		public void onFacebookError(FacebookError error) {
			Toast.makeText(Result.this, "Facebook connection failed",
					Toast.LENGTH_SHORT).show();
		}

		public void onError(DialogError error) {
			Toast.makeText(Result.this, "Facebook connection failed",
					Toast.LENGTH_SHORT).show();
		}

		public void onCancel() {
		}
	}

	private final class WallPostListener extends BaseRequestListener {
		public void onComplete(final String response) {
			Log.e("WallPostListener response ", "response " + response);
			// The request callback may not run on the UI thread, so dialog and toast work is
			// posted through mRunOnUi.
			mRunOnUi.post(new Runnable() {
				@Override
				public void run() {
					mProgress.cancel();
					if (null != dialogFacebook && dialogFacebook.isShowing()) {
						dialogFacebook.dismiss();
					}

					// Any response text containing "error" counts as a failure and shows the
					// duplicate-post message; everything else shows the completion toast.
					if (response.contains("error")) {
						String msg = "Facebook " + getStringToShare(1)
								+ getString(R.string.duplicate_facebook);
						Toast.makeText(Result.this, msg, Toast.LENGTH_LONG)
								.show();
					} else {
						Toast.makeText(Result.this,"投稿が完了しました", Toast.LENGTH_SHORT).show();
					}

				}
			});
		}
	}

	/**
	 * Type 0 builds the Twitter text, 1 the Facebook text and any other value a generic one; the
	 * score fills %d, so 1500 gives "[ 1500 pt]".
	 */
	private String getStringToShare(int type) {
		String appName = getString(R.string.app_name);
		String affiliateUrl = String
				.format("http://games.example/adlink/?t=vg_runner",
						"vg_runner");
		String text;
		switch (type) {
		case 0:
			text = String.format("今回のスコア[ %d pt]白虎がサバンナを駆け抜けるiPhone/Androidアプリ  http://apps.example/sns/send.php?appid=YOUR_APP_ID&k=tw #虎ランナー #サンプルスタジオ",score);
			break;
		case 1:
			text = String.format("今回のスコア[ %d pt]白虎がサバンナを駆け抜けるiPhone/Androidアプリ  http://apps.example/sns/send.php?appid=YOUR_APP_ID&k=fb #虎ランナー #サンプルスタジオ",score);
			break;

		default:
			text = String.format("今回のスコア[ %d pt]白虎がサバンナを駆け抜けるiPhone/Androidアプリ  http://apps.example/sns/send.php?appid=YOUR_APP_ID #虎ランナー #サンプルスタジオ",score);
			break;
		}
		return text;
	}

	/**
	 * Starts the target, sets the slide transition, then finishes this screen so it leaves the
	 * back stack.
	 */
	public void changeActivity(Class activityClass) {
		Intent intent = new Intent(this, activityClass);
		startActivity(intent);
		overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);
		finish();
	}

	@Override
	public void onSignInSucceeded() {
		// Sends the score whenever sign-in completes, with no top-five check.
		Common.sendScoreToGoogle(this,mHelper, score);
		
	}
}
