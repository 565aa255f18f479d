/*
 * Holds the pixel sizes and positions used to lay out the top menu, ranking and result screens on
 * a 720×1280 base screen. The fields are static but not final, and Java runs their initializers
 * once, in textual order, when the class loads. Derived positions therefore capture the values of
 * the fields above them at that moment. Reassigning a base field later, such as SCREEN_WIDTH, does
 * not move anything computed from it.
 */
package jp.co.cyvabex.tigerrunner.basecode.common;

public class ImageSize {
	
	// main screen
	public static int SCREEN_WIDTH 	= 720;
	public static int SCREEN_HEIGHT = 1280;
	// ======================================
	
	// RANKING UI
	public static int IMG_TOP_TITLE_X;
	public static int IMG_TOP_TITLE_Y;
	public static int IMG_TOP_TITLE_WIDTH;
	public static int IMG_TOP_TITLE_HEIGHT;
	public static int LOGO_WIDTH 				= 480;
	public static int LOGO_HEIGHT 				= 800;
	public static int RANKING_BUTTON_WIDTH 		= 337;
	public static int RANKING_BUTTON_HEIGHT 	= 88;
	
	// Advertisement Image
	// advertisement icon image
	public static int ADV_ICON_ADV_HEIGHT 		= 125;
	// advertisement normal image
	public static int ADV_NORMAL_HEIGHT 		= 112;
	
	// INFO image
	public static int INFO_CONTENT_WIDTH 		= 582;
	public static int INFO_CONTENT_HEIGHT 		= 312;
	
	// menu button
	public static int BTN_TOP_COMMON_WIDTH 		= 253;
	public static int BTN_TOP_COMMON_HEIGHT 	= 61;
	public static int BTN_TOP_RANKING_WIDTH 	= 253;
	public static int BTN_TOP_RANKING_HEIGHT 	= 61;
	public static int BTN_TOP_GAMEFEAT_WIDTH 	= 253;
	public static int BTN_TOP_GAMEFEAT_HEIGHT 	= 61;
	public static int BTN_TOP_VITALIFY_WIDTH 	= 253;
	public static int BTN_TOP_VITALIFY_HEIGHT 	= 61;

	//top menu
	public static int BTN_TOP_SOUND_X 			=  30;
	public static int BTN_TOP_SOUND_Y 			=  726;
	public static int BTN_TOP_START_X 			=  130;
	public static int BTN_TOP_START_Y 			=  920;
	public static int BTN_TOP_RANKING_X 		=  430;
	/**
	 * The four top menu buttons form a 2×2 grid: the columns are at x 130 and 430, the rows at y
	 * 920 and 920 + 100 = 1020.
	 */
	public static int BTN_TOP_RANKING_Y 		=  BTN_TOP_START_Y;
	public static int BTN_TOP_GAMEFEAT_X 		=  BTN_TOP_START_X;
	public static int BTN_TOP_GAMEFEAT_Y 		=  BTN_TOP_START_Y + 100;
	public static int BTN_TOP_VITALIFY_X 		=  BTN_TOP_RANKING_X;
	public static int BTN_TOP_VITALIFY_Y 		=  BTN_TOP_GAMEFEAT_Y;
	
	//common tool bar
	public static int COMMON_TOOL_BAR_WIDTH		=  100;
	public static int COMMON_TOOL_BAR_HEIGHT	=  500;
	public static int COMMON_TOOL_BAR_X			=  5;
	public static int COMMON_TOOL_BAR_Y			=  600;
	public static int COMMON_TOOL_BAR_BTN_WIDTH		=  68;
	public static int COMMON_TOOL_BAR_BTN_HEIGHT	=  71;
	/**
	 * Plain count with no other field derived from it here.
	 */
	public static int COMMON_TOOL_BAR_BTN_COUNT	=  5;
	
	//=========================================================
	//ranking screen
	public static int BTN_RANKIN_WIDTH = 322;
	public static int BTN_RANKIN_HEIGHT = 153;
	public static int BTN_RANKIN_BACK_WIDTH = 139;
	public static int BTN_RANKIN_BACK_HEIGHT = 81;
	public static int BTN_RANKIN_LEADERBOARD_WIDTH = 379;
	public static int BTN_RANKIN_LEADERBOARD_HEIGHT = 81;
	
	// ranking button position
	public static int BTN_RANKIN_BACK_X = 100;
	public static int BTN_RANKIN_BACK_Y = 900;
	/**
	 * The leaderboard button sits 50 px to the right of the back button: 100 + 139 + 50 = 289.
	 */
	public static int BTN_RANKIN_LEADERBOARD_X = BTN_RANKIN_BACK_X 
									          + BTN_RANKIN_BACK_WIDTH + 50;
	public static int BTN_RANKIN_LEADERBOARD_Y = BTN_RANKIN_BACK_Y;
	
	//=========================================================
	// result screen
	public static int BTN_RESULT_WIDTH = 296;
	public static int BTN_RESULT_HEIGHT = 146;
	public static int BTN_RESULT_VFA_WIDTH = 256;
	public static int BTN_RESULT_VFA_HEIGHT = 64;
	public static int BTN_RESULT_REPLAY_WIDTH = 205;
	public static int BTN_RESULT_REPLAY_HEIGHT = 74;
	public static int BTN_RESULT_TOP_WIDTH = 205;
	public static int BTN_RESULT_TOP_HEIGHT = 74;
	public static int BTN_RESULT_GAMEFEAT_WIDTH = 257;
	public static int BTN_RESULT_GAMEFEAT_HEIGHT = 64;
	public static int BTN_RESULT_TWITTER_WIDTH = 58;
	public static int BTN_RESULT_TWITTER_HEIGHT = 58;
	public static int BTN_RESULT_LINE_WIDTH = 58;
	public static int BTN_RESULT_LINE_HEIGHT = 58;
	
	// result button position
	public static int BTN_RESULT_VFA_X = 50;
	public static int BTN_RESULT_VFA_Y = 900;
	
	/**
	 * Right-aligned with a 50 px margin: 720 − 257 − 50 = 413, which uses SCREEN_WIDTH as it was
	 * at class load.
	 */
	public static int BTN_RESULT_GAMEFEAT_X = SCREEN_WIDTH - BTN_RESULT_GAMEFEAT_WIDTH - 50;
	public static int BTN_RESULT_GAMEFEAT_Y = BTN_RESULT_VFA_Y;
	
	public static int BTN_RESULT_TOP_X = BTN_RESULT_VFA_X;
	/**
	 * The second row of result buttons sits 100 px below the first: 900 + 100 = 1000.
	 */
	public static int BTN_RESULT_TOP_Y = BTN_RESULT_VFA_Y + 100;
	
	/**
	 * The Twitter button sits 30 px right of the top button: 50 + 205 + 30 = 285.
	 */
	public static int BTN_RESULT_TWITTER_X = BTN_RESULT_TOP_X + BTN_RESULT_TOP_WIDTH + 30;
	/**
	 * Bottom-aligns the smaller icon with the top button: 1000 + 74 − 58 = 1016.
	 */
	public static int BTN_RESULT_TWITTER_Y = (BTN_RESULT_TOP_Y + BTN_RESULT_TOP_HEIGHT - BTN_RESULT_TWITTER_HEIGHT);
	/**
	 * The LINE button is another 30 px further right: 285 + 58 + 30 = 373.
	 */
	public static int BTN_RESULT_LINE_X = BTN_RESULT_TWITTER_X + BTN_RESULT_TWITTER_WIDTH + 30;
	/**
	 * This uses the Twitter height, which gives the same 1016 only while both icons are 58 px
	 * tall.
	 */
	public static int BTN_RESULT_LINE_Y = (BTN_RESULT_TOP_Y + BTN_RESULT_TOP_HEIGHT - BTN_RESULT_TWITTER_HEIGHT);
	
	/**
	 * Right-aligned like the GameFeat button: 720 − 205 − 50 = 465.
	 */
	public static int BTN_RESULT_REPLAY_X = SCREEN_WIDTH - BTN_RESULT_REPLAY_WIDTH - 50;
	public static int BTN_RESULT_REPLAY_Y = BTN_RESULT_TOP_Y;
}
