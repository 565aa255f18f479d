/*
 * Shows the stored high scores on a ranking screen and lets the player go back or open the Google
 * leaderboard. onCreate picks a layout by exact screen size, then setTypeface places the score
 * frame scaled from a reference size, reads the int array from highScore.dat, colours and styles
 * each row, wires the two buttons and prepares the web view. onResume relies on that web view: it
 * loads a house-ad page only while connected, otherwise hides it, and then starts the bottom
 * banner. mOpenLeaderBoard links a leaderboard press to onSignInSucceeded.
 */
package jp.co.cyvabex.tigerrunner.basecode;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import jp.co.cyvabex.tigerrunner.R;
import jp.co.cyvabex.tigerrunner.basecode.common.Common;
import jp.co.cyvabex.tigerrunner.basecode.common.Config;
import jp.co.cyvabex.tigerrunner.basecode.common.ConnectionDetector;
import jp.co.cyvabex.tigerrunner.basecode.common.ImageSize;
import jp.co.cyvabex.tigerrunner.basecode.view.ButtonView2Status;
import jp.co.cyvabex.tigerrunner.trampolineApp;

public class RankingActivity extends GameCenterActivity implements
		ButtonView2Status.CustomButtonTouch {
	private LayoutInflater inflater = null;
	private RelativeLayout parent;

	private TextView tvFirst;
	private TextView tvSecond;
	private TextView tvThird;
	private TextView tvFourth;
	private TextView tvFifth;
	private int screenWidth;
	private int screenHeight;
	private View mScoreFrame;
	private WebView mWebview;
	
	/**
	 * Holds the value returned by showGoogleLeaderBoard; onSignInSucceeded opens the leaderboard
	 * only while this is true and clears it first, so one press opens it at most once after
	 * sign-in.
	 */
	private boolean mOpenLeaderBoard;

	final int RC_RESOLVE = 5000;
    /**
     * Request code passed to every leaderboard call in this class.
     */
    final int RC_UNUSED = 5001;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Display display = getWindowManager().getDefaultDisplay();

		screenWidth = display.getWidth();
		screenHeight = display.getHeight();
		// Only an exact 540x960 display gets the dedicated layout; 960x540 or 541x960, for
		// example, falls back to the generic one.
		if(screenHeight==960&&screenWidth==540){
			setContentView(R.layout.activity_ranking_960_540);
		}else{
			setContentView(R.layout.activity_ranking);
		}

		parent = (RelativeLayout) findViewById(R.id.ranking_layout);
		mOpenLeaderBoard=false;
		// Must follow setContentView because it finds views in the chosen layout; it also assigns
		// mWebview, which onResume dereferences.
		initializeComponents();
	}
	protected void onResume() {
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onResume();
		ConnectionDetector cd = new ConnectionDetector(this);
		if (cd.isConnectingToInternet()) {
			mWebview.setVisibility(View.VISIBLE);
			mWebview.loadUrl("http://apps.example/own/ad/housead.html?appid=YOUR_APP_ID");
		} else {
			mWebview.setVisibility(View.GONE);
		}
		// Ad setup failures are caught and printed so the ranking screen still shows.
		try {
			// The shared static frame is set before the instance is created and its view started.
			AdsBaseInterface.bannerFrame=(FrameLayout)findViewById(R.id.bottom_banner_frame);
			AdsBaseInterface adsBaseInterface=new AdsBaseInterface(this);
			adsBaseInterface.startAdfurikunView();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	private void initializeComponents() {
		setTypeface();
		loadContentLayout();
	}

	private void setTypeface() {
		Display display = getWindowManager().getDefaultDisplay();
		int screenWidth = display.getWidth();
		int screenHeight = display.getHeight();
		// Scale factors from the reference size: on a display twice the reference width, ratioX is
		// 2 and the 528-unit frame becomes 1056 px wide.
		float ratioX = (float) screenWidth / ImageSize.SCREEN_WIDTH;
		float ratioY = (float) screenHeight / ImageSize.SCREEN_HEIGHT;
		mScoreFrame = findViewById(R.id.ranking_score_frame);
		RelativeLayout.LayoutParams lp=new RelativeLayout.LayoutParams((int)(528f*ratioX),(int)(800f*ratioY));
		lp.leftMargin=(int)(85f*ratioX);
		// A 1184 px tall display gets a 265-unit top margin instead of 280 before scaling.
		if(screenHeight==1184){
			lp.topMargin=(int)(265f*ratioY);
		}else{
			lp.topMargin=(int)(280f*ratioY);
		}
		mScoreFrame.setLayoutParams(lp);
		TextView[] txtScore = new TextView[5];
		TextView[] txtPointView = new TextView[5];
		TextView[] txtLevelView = new TextView[5];
		
		txtPointView[0] = (TextView) mScoreFrame.findViewById(R.id.tv_text_first_point);
		txtPointView[1] = (TextView) mScoreFrame.findViewById(R.id.tv_text_second_point);
		txtPointView[2] = (TextView) mScoreFrame.findViewById(R.id.tv_text_third_point);
		txtPointView[3] = (TextView) mScoreFrame.findViewById(R.id.tv_text_fourth_point);
		txtPointView[4] = (TextView) mScoreFrame.findViewById(R.id.tv_text_fifth_point);

		txtScore[0] = (TextView) mScoreFrame.findViewById(R.id.tv_number_first);
		txtScore[1] = (TextView) mScoreFrame.findViewById(R.id.tv_number_second);
		txtScore[2] = (TextView) mScoreFrame.findViewById(R.id.tv_number_third);
		txtScore[3] = (TextView) mScoreFrame.findViewById(R.id.tv_number_fourth);
		txtScore[4] = (TextView) mScoreFrame.findViewById(R.id.tv_number_fifth);

		txtLevelView[0] = (TextView) mScoreFrame.findViewById(R.id.one);
		txtLevelView[1] = (TextView) mScoreFrame.findViewById(R.id.two);
		txtLevelView[2] = (TextView) mScoreFrame.findViewById(R.id.three);
		txtLevelView[3] = (TextView) mScoreFrame.findViewById(R.id.four);
		txtLevelView[4] = (TextView) mScoreFrame.findViewById(R.id.five);

		Typeface fontRanking = Typeface.createFromAsset(getAssets(), "HGRPP1.ttf");
		// The loop below indexes the five-element view arrays by this array's length, so the file
		// is expected to hold at most five scores in rank order.
		int[] highScore = (int[]) Common.getObjFromInternalFile(this,
						"highScore.dat");

		for (int i = 0; i < highScore.length; i++) {
			int fontColor;
			// Rank 1 is red, rank 2 blue, every lower rank black; the same colour is used for the
			// score, its unit label and its level label.
			if(i<1){
				fontColor=Color.RED;
			}else if(i==1){
				fontColor=Color.BLUE;
			}else{
				fontColor=Color.BLACK;			
			}
			
			txtScore[i].setText(""+highScore[i]);
			txtScore[i].setTextColor(fontColor);
			txtScore[i].setTypeface(fontRanking, Typeface.BOLD);
			
			txtPointView[i].setText("Pt");
			txtPointView[i].setTextColor(fontColor);
			txtPointView[i].setTypeface(fontRanking, Typeface.BOLD);
			
			// Level labels keep the text from the layout and only get colour and font.
			txtLevelView[i].setTextColor(fontColor);
			txtLevelView[i].setTypeface(fontRanking, Typeface.BOLD);
		}
		Button btnBack=(Button) mScoreFrame.findViewById(R.id.button_back);
		Button btnLeaderBoard=(Button) mScoreFrame.findViewById(R.id.button_leaderboard);
		// Back tracks the event, closes this screen and plays the slide-back animation.
		btnBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Common.trackEvent(RankingActivity.this, Config.RANKIN_SCREEN, Config.GA_RANKIN_BACK_BTN);
				finish();
				overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);
			}
		});
		btnLeaderBoard.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Common.trackEvent(RankingActivity.this, Config.RANKIN_SCREEN, Config.GA_RANKIN_SCORE_CENTER_BTN);
				mOpenLeaderBoard = Common.showGoogleLeaderBoard(RankingActivity.this, mHelper, RC_UNUSED);
			}
		});
		
		mWebview = (WebView) findViewById(R.id.webview);
		Common.settingWebview(mWebview);
	}

	private void setRankin() {
		int[] highScore = (int[]) Common.getObjFromInternalFile(this,
				"highScore.dat");
		// Writes each stored score, in rank order, into the matching field view.
		TextView[] textViews = { tvFirst, tvSecond, tvThird, tvFourth,
				tvFifth };

		for (int i = 0; i < highScore.length; i++) {
			textViews[i].setText(highScore[i] + "");
		}
	}

	protected void loadContentLayout() {
	}

	

	@Override
	public void onCustomTouch(View v, MotionEvent event) {
		// The effect sound plays on every custom touch, even for ids that match no case.
		trampolineApp app = (trampolineApp) getApplication();
		app.getSoundManager().playEffect(R.raw.effect_demo);
		int id = v.getId();
		switch (id) {
		// Ids 800 and 801 repeat the back and leaderboard actions of the two buttons wired in
		// setTypeface.
		case 800:
			Common.trackEvent(this, Config.RANKIN_SCREEN, Config.GA_RANKIN_BACK_BTN);		
			finish();
			overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);
			break;
		case 801:
			Common.trackEvent(this, Config.RANKIN_SCREEN, Config.GA_RANKIN_SCORE_CENTER_BTN);
			mOpenLeaderBoard = Common.showGoogleLeaderBoard(this, mHelper, RC_UNUSED);
			break;
		default:
			break;
		}
	}

	@Override
	public void onSignInFailed() {
		
	}

	@Override
	public void onSignInSucceeded() {
		// Open the leaderboard that was requested before sign-in completed
		if (mOpenLeaderBoard) {
			mOpenLeaderBoard = false;
            Common.showGoogleLeaderBoard(this, mHelper, RC_UNUSED);
        }
	}
}
