/*
 * Static helpers that the screens call for analytics, settings, files, the leaderboard, sharing,
 * the banner XML and background images. Global state lives in Config's static fields and in the
 * default SharedPreferences. initSetting has to run before anything is sized by Config.ratioX or
 * ratioY, because both stay 0 until then. The bitmap helpers turn a screen name into a number with
 * getScreenNo and keep the decoded image in that screen's Config field. A screen calls initBitmap
 * before it reads that field and cleanBitmap when it is done with it.
 */
package jp.co.cyvabex.tigerrunner.basecode.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.util.Xml;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.example.games.basegameutils.GameHelper;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

import jp.co.cyvabex.tigerrunner.R;
import jp.co.cyvabex.tigerrunner.basecode.AdsViewHandler;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Helpers shared by the screens.
 */
public class Common {

	// Analytics go through the handler that Top creates
	public static void trackView(Context context, String screen) {
		AdsViewHandler.startGAView(screen);
	}

	public static void trackEvent(Context context, String category, String label) {
		// The action is always "click", so a hit reads category/click/label; AdsTest expects
		// "event/Top/click/RankingButton" from Top's ranking button.
		AdsViewHandler.startGAEvent(category, "click", label);
	}

	@SuppressLint("SetJavaScriptEnabled")
	public static void settingWebview(WebView webView) {
		webView.getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient makes links load inside this WebView instead of being handed to a
		// browser app.
		webView.setWebViewClient(new WebViewClient());
	}

	// An unsaved key reads as true: the only key is "sound", which is on until the player turns it off
	public static boolean GetPreferByBoolean(Context context, String key) {
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, true);
	}

	public static void SetPreferByBoolean(Context context, String key, boolean value) {
		// commit writes synchronously on the calling thread, and its success result is not
		// checked.
		PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, value).commit();
	}

	// The only file kept is the high-score table: a missing or unreadable one reads as five zero scores
	public static Object getObjFromInternalFile(Context context, String name) {
		try {
			ObjectInputStream in = new ObjectInputStream(context.openFileInput(name));
			try {
				// Whatever object was stored is returned as is, so callers cast it. Any exception
				// while opening or reading the file, including a stored class that no longer
				// matches, ends in the fallback.
				return in.readObject();
			} finally {
				in.close();
			}
		} catch (Exception e) {
			return new int[5];
		}
	}

	public static void writeFileToInternal(Context context, String name, Object obj) {
		try {
			ObjectOutputStream out = new ObjectOutputStream(
					context.openFileOutput(name, Context.MODE_PRIVATE));
			try {
				out.writeObject(obj);
			} finally {
				out.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Inserts score into the descending table in place, dropping the last entry. Returns true when
	 * it entered the table.
	 */
	public static boolean isHighScore(int[] top5, int score) {
		// The scan goes down from the top to the first entry the score beats, then shifts the rest
		// down one place. Example: with {50,40,30,20,10} and 35, i is 2, so 30 and 20 move to
		// places 3 and 4, 10 falls off, and the table becomes {50,40,35,30,20}. A tie does not
		// beat an entry, so 10 against that table returns false and changes nothing. An empty
		// table always returns false.
		for (int i = 0; i < top5.length; i++) {
			if (score > top5[i]) {
				System.arraycopy(top5, i, top5, i + 1, top5.length - i - 1);
				top5[i] = score;
				return true;
			}
		}
		return false;
	}

	public static void sendScoreToGoogle(Activity activity, GameHelper helper, int score) {
		if (helper.isSignedIn()) {
			// When the player is not signed in, the score is dropped, not queued.
			helper.submitScore(Config.LEADERBOARD_ID, score);
		}
	}

	// Returns true when sign-in had to be started first; the leaderboard then waits for it
	public static boolean showGoogleLeaderBoard(Activity activity, GameHelper helper, int requestCode) {
		if (helper.isSignedIn()) {
			activity.startActivityForResult(helper.getLeaderboardIntent(Config.LEADERBOARD_ID), requestCode);
			return false;
		}
		helper.beginUserInitiatedSignIn();
		return true;
	}

	public static void SNSTwitter(Activity activity, String text) {
		Intent intent = new Intent(Intent.ACTION_VIEW,
				Uri.parse("https://twitter.com/intent/tweet?text=" + Uri.encode(text)));
		activity.startActivity(intent);
	}

	// Text of each element of the XML at url, by tag name
	public static HashMap<String, String> getXMLContentOfSpecialBanner(String url)
			throws IOException, XmlPullParserException {
		HashMap<String, String> content = new HashMap<String, String>();
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			InputStream in = conn.getInputStream();
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(in, null);
			String tag = null;
			// Only leaf text is kept. Whitespace-only text and text that follows a closing tag
			// (tag is then null) are skipped, and a repeated tag name keeps its last value.
			// Network and parse errors reach the caller, and the connection is disconnected either
			// way.
			for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
				if (type == XmlPullParser.START_TAG) {
					tag = parser.getName();
				} else if (type == XmlPullParser.END_TAG) {
					tag = null;
				} else if (type == XmlPullParser.TEXT && tag != null && !parser.isWhitespace()) {
					content.put(tag, parser.getText().trim());
				}
			}
		} finally {
			conn.disconnect();
		}
		return content;
	}

	public static void initSetting(Context context, int screenWidth, int screenHeight) {
		// The float cast avoids integer division: with a reference width of 720, a 1080-pixel
		// screen gives 1.5 rather than 1.
		Config.ratioX = (float) screenWidth / ImageSize.SCREEN_WIDTH;
		Config.ratioY = (float) screenHeight / ImageSize.SCREEN_HEIGHT;
	}

	// Positions come from the layouts; no screen has any to compute
	public static void initPosition(String screen) {
	}

	/**
	 * Matching ignores case, and null or an unknown name gives 0.
	 */
	public static int getScreenNo(String screen) {
		if (Config.SPLASH_SCREEN.equalsIgnoreCase(screen)) return 1;
		if (Config.TOP_SCREEN.equalsIgnoreCase(screen)) return 2;
		if (Config.INFO_SCREEN.equalsIgnoreCase(screen)) return 3;
		if (Config.RANKIN_SCREEN.equalsIgnoreCase(screen)) return 4;
		if (Config.MANUAL_SCREEN.equalsIgnoreCase(screen)) return 5;
		if (Config.GAME_SCREEN.equalsIgnoreCase(screen)) return 6;
		if (Config.RESULT_SCREEN.equalsIgnoreCase(screen)) return 7;
		return 0;
	}

	public static void initBitmap(Context context, String screen) {
		// Game (6) and 0 match no case, so no background is decoded for them. Every other call
		// decodes a fresh bitmap into that screen's Config field.
		switch (getScreenNo(screen)) {
		case 1:
			Config.SPLASH_BG_IMG = BitmapFactory.decodeResource(context.getResources(), R.drawable.splash_background);
			break;
		case 2:
			Config.TOP_BG_IMG = BitmapFactory.decodeResource(context.getResources(), R.drawable.top_bg);
			break;
		case 3:
			Config.INFO_BG_IMG = BitmapFactory.decodeResource(context.getResources(), R.drawable.info_background);
			break;
		case 4:
			Config.RANKING_BG_IMG = BitmapFactory.decodeResource(context.getResources(), R.drawable.ranking_background);
			break;
		case 5:
			Config.MANUAL_BG_IMG = BitmapFactory.decodeResource(context.getResources(), R.drawable.manual_background);
			break;
		case 7:
			Config.RESULT_BG_IMG = BitmapFactory.decodeResource(context.getResources(), R.drawable.result_background);
			break;
		}
	}

	public static void cleanBitmap(String screen) {
		// Each field is set to null after recycle so nothing draws a recycled bitmap. recycle
		// skips null, so cleaning twice, or before initBitmap, does nothing.
		switch (getScreenNo(screen)) {
		case 1:
			recycle(Config.SPLASH_BG_IMG);
			Config.SPLASH_BG_IMG = null;
			break;
		case 2:
			recycle(Config.TOP_BG_IMG);
			Config.TOP_BG_IMG = null;
			break;
		case 3:
			recycle(Config.INFO_BG_IMG);
			Config.INFO_BG_IMG = null;
			break;
		case 4:
			recycle(Config.RANKING_BG_IMG);
			Config.RANKING_BG_IMG = null;
			break;
		case 5:
			recycle(Config.MANUAL_BG_IMG);
			Config.MANUAL_BG_IMG = null;
			break;
		case 7:
			recycle(Config.RESULT_BG_IMG);
			Config.RESULT_BG_IMG = null;
			break;
		}
	}

	private static void recycle(Bitmap bitmap) {
		if (bitmap != null) {
			bitmap.recycle();
		}
	}
}
