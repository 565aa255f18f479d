package jp.co.cyvabex.tigerrunner.basecode.common;

import android.graphics.Bitmap;

/**
 * Settings shared by the screens: screen names, analytics labels, scaling ratios, sound state and
 * the loaded background images.
 */
public class Config {

	// Screen names, also sent as analytics view names
	public static final String SPLASH_SCREEN = "Splash";
	public static final String TOP_SCREEN = "Top";
	public static final String INFO_SCREEN = "Info";
	public static final String RANKIN_SCREEN = "Ranking";
	public static final String MANUAL_SCREEN = "Manual";
	public static final String GAME_SCREEN = "Game";
	public static final String RESULT_SCREEN = "Result";

	// Analytics event labels
	public static final String GA_TOP_PLAY_BTN = "PlayButton";
	public static final String GA_TOP_RANKIN_BTN = "RankingButton";
	public static final String GA_TOP_VFA_BTN = "CompanyGamesButton";
	public static final String GA_TOP_MANUAL_BTN = "ManualButton";
	public static final String GA_TOP_CLOSE_BTN = "CloseButton";
	public static final String GA_ADS_GAME_FEAT = "RecommendButton";
	public static final String GA_ADS_RECOMMEND1 = "Recommend1Button";
	public static final String GA_ADS_RECOMMEND2 = "Recommend2Button";
	public static final String GA_ADS_RECOMMEND3 = "Recommend3Button";
	public static final String GA_RESULT_REPLAY_BTN = "ReplayButton";
	public static final String GA_RESULT_TOP_BTN = "TopButton";
	public static final String GA_RESULT_VFA_BTN = "CompanyGamesButton";
	public static final String GA_RESULT_FACEBOOK_BTN = "FacebookButton";
	public static final String GA_RESULT_TWITTER_BTN = "TwitterButton";
	public static final String GA_RESULT_CLOSE_BTN = "CloseButton";
	public static final String GA_RANKIN_BACK_BTN = "BackButton";
	public static final String GA_RANKIN_SCORE_CENTER_BTN = "LeaderboardButton";

	public static final String LEADERBOARD_ID = "YOUR_LEADERBOARD_ID";

	// Screen size over the reference size of ImageSize; 0 until Common.initSetting fills them
	public static float ratioX = 0;
	public static float ratioY = 0;

	public static boolean isSoundEnable = true;
	public static float soundVolume;
	public static boolean SHOW_FLASH_MANUAL_VALUE = false;

	// Background of each screen, loaded by Common.initBitmap
	public static Bitmap SPLASH_BG_IMG;
	public static Bitmap TOP_BG_IMG;
	public static Bitmap INFO_BG_IMG;
	public static Bitmap RANKING_BG_IMG;
	public static Bitmap MANUAL_BG_IMG;
	public static Bitmap RESULT_BG_IMG;
}
