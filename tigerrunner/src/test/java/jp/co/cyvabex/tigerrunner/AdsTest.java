/*
 * Robolectric tests that drive the ad, analytics and cross-promotion calls through AdsViewHandler
 * and the screens. They check the dialogs, started intents, views and tracker hits that result. A
 * JDK HttpServer on port 80 serves the bytes in the static files map by request path, so each test
 * first puts in the images or XML the app will fetch. Each test starts from a freshly set-up Top,
 * and seen marks the tracker's hit count at that point, so newHits returns only what the test
 * caused. Calls that take effect on the main looper are followed by idle before asserting.
 */
package jp.co.cyvabex.tigerrunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import cn.com.cyvabex.GifView;

import com.google.analytics.tracking.android.GoogleAnalytics;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

import jp.co.cyvabex.tigerrunner.basecode.AdsViewHandler;
import jp.co.cyvabex.tigerrunner.basecode.BaseActivity;
import jp.co.cyvabex.tigerrunner.basecode.ManualActivity;
import jp.co.cyvabex.tigerrunner.basecode.Top;
import jp.co.cyvabex.tigerrunner.basecode.common.Config;
import jp.co.cyvabex.tigerrunner.basecode.common.specialbanner.GifDecoderView;
import jp.co.cyvabex.tigerrunner.basecode.common.specialbanner.SpecialBannerAds;
import jp.co.cyvabex.tigerrunner.basecode.view.IconAdsForResult;
import jp.co.cyvabex.tigerrunner.basecode.view.NormalAds;
import jp.maru.mrd.IconCell;
import jp.maru.mrd.IconLoader;

import net.adcrops.sdk.AdcController;
import net.adcrops.sdk.activity.AdcViewListActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** Ads, analytics and cross-promotion, as the game and the screens call them. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

	/**
	 * Keyed by request path. The map is concurrent because the server reads it on its own thread
	 * while the tests write to it.
	 */
	private static final Map<String, byte[]> files = new ConcurrentHashMap<String, byte[]>();
	private static HttpServer server;
	private Top top;
	/**
	 * Tracker hit count right after Top is set up; newHits skips that many.
	 */
	private int seen;
	/**
	 * Listener callbacks from banner(), in order, with errors recorded as "error" plus their code.
	 */
	private final List<String> events = new ArrayList<String>();

	/**
	 * Named as the result screen, so BaseActivity loads the result background, tracks the "Result"
	 * view and builds the result ads. The plain view added after the base resources gives the
	 * front-order check a child that the ads must be brought past.
	 */
	public static class ResultScreen extends BaseActivity {
		@Override
		protected void initScreenName() {
			SCREEN_NAME = Config.RESULT_SCREEN;
		}

		@Override
		protected void initResource() {
			super.initResource();
			parent.addView(new View(this));
		}
	}

	@BeforeClass
	public static void serve() throws Exception {
		server = HttpServer.create(new InetSocketAddress(80), 0);
		server.createContext("/", ex -> {
			byte[] b = files.get(ex.getRequestURI().getPath());
			// A path that is not in files gets 404 with no body (length -1), so the app sees a
			// failed fetch.
			ex.sendResponseHeaders(b == null ? 404 : 200, b == null ? -1 : b.length);
			if (b != null) ex.getResponseBody().write(b);
			ex.close();
		});
		server.start();
	}

	@AfterClass
	public static void stop() {
		server.stop(0);
	}

	@Before
	public void startTop() {
		// files is cleared before Top is built, so Top's own icon fetch finds nothing and falls
		// back to the bundled icon, which crossPromotionIcon relies on. Without
		// setAllowInvalidImageData(false), the shadow would decode any bytes, and the "not an
		// image" case would not fail.
		files.clear();
		ShadowBitmapFactory.setAllowInvalidImageData(false);
		top = Robolectric.buildActivity(Top.class).setup().get();
		seen = hits().size();
	}

	private static List<String[]> hits() {
		// Each hit is an array of strings, joined with "/" by newHits, such as "view/Stage" or
		// "event/Game/tap/Jump".
		return GoogleAnalytics.getInstance(RuntimeEnvironment.getApplication()).getTracker("UA-XXXXXXXX-X").getHits();
	}

	private List<String> newHits() {
		List<String> l = new ArrayList<String>();
		for (String[] h : hits().subList(seen, hits().size())) l.add(String.join("/", h));
		return l;
	}

	private static void idle() {
		// Runs only tasks that are due now; delayed tasks such as the 3 s timer need idleFor.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String latestTitle() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString();
	}

	private Intent next() {
		// Takes the next intent started from Top off the queue, or null when there is none, so
		// each call consumes one.
		return shadowOf(top).getNextStartedActivity();
	}

	private static byte[] image(String type, int width) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// The width is the value that tests later read back to tell which served image was
		// decoded; the height is fixed at 3.
		ImageIO.write(new BufferedImage(width, 3, BufferedImage.TYPE_BYTE_INDEXED), type, out);
		return out.toByteArray();
	}

	private SpecialBannerAds banner(String image, String gif) {
		// Serves the banner XML with the image path, an optional gif flag and a click url. A null
		// image leaves the XML unserved, so the XML fetch fails. Events are cleared first, and
		// tests read them right after construction.
		if (image != null) files.put("/newgames/newgames.xml", ("<banners><banner>http://games.banners.example" + image + "</banner>"
				+ (gif == null ? "" : "<gif>" + gif + "</gif>") + "<url>http://games.example/new</url></banners>").getBytes());
		events.clear();
		return new SpecialBannerAds(top, new SpecialBannerAds.OnBannerDismissListener() {
			public void onDismiss() { events.add("dismiss"); }
			public void onSuccess() { events.add("success"); }
			public void onError(int error) { events.add("error" + error); }
		});
	}

	/** The game's GameFeat call shows its wall once the main looper runs. */
	@Test
	public void gameFeatShowsOnceTheLooperRuns() {
		AdsViewHandler.startGFView();
		// Null before idle shows that the call only takes effect once the main looper runs.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		idle();
		assertEquals("GameFeat", latestTitle());
	}

	/** adcrops opens its list, or the security alert on a self-built (test-keys) device. */
	@Test
	public void adcropsOpensListOrSecurityAlert() {
		// instance is reset so initialize runs again. With test-keys the controller throws, which
		// gives the security alert and starts no activity. With release-keys the list activity
		// opens.
		ReflectionHelpers.setStaticField(AdcController.class, "instance", null);
		ShadowBuild.setTags("test-keys");
		AdsViewHandler.startAdcropsView();
		idle();
		assertEquals(top.getString(R.string.adcrops_list_view_error_dialog_title), latestTitle());
		assertNull(next());
		ShadowBuild.setTags("release-keys");
		AdsViewHandler.startAdcropsView();
		idle();
		assertEquals(AdcViewListActivity.class.getName(), next().getComponent().getClassName());
	}

	/** The AMoAd call opens the AMoAd wall. */
	@Test
	public void amoadOpensItsWall() {
		AdsViewHandler.startAmoAdView();
		idle();
		assertEquals("com.amoad.amoadsdk.AMoAdSdkWallActivity", next().getComponent().getClassName());
	}

	/** The AstaWall call opens its wall with the media code as "id". */
	@Test
	public void astaWallOpensWithItsMediaCode() {
		AdsViewHandler.startAstWallView();
		idle();
		Intent i = next();
		assertEquals("jp.maru.mrd.astawall.MrdAstaWallActivity", i.getComponent().getClassName());
		assertEquals("YOUR_AST_WALL_MEDIA_CODE", i.getStringExtra("id"));
	}

	/** The icon-ad row: added once to Top's layout with four cells, shown loading, then hidden and removed; a new init adds a new row. */
	@Test
	public void iconRowIsAddedShownLoadingThenRemoved() {
		ViewGroup layout = (ViewGroup) top.findViewById(R.id.top_layout);
		int n = layout.getChildCount();
		// Two inits before the looper runs still leave exactly one new row.
		AdsViewHandler.initAstView();
		AdsViewHandler.initAstView();
		idle();
		LinearLayout row = (LinearLayout) layout.getChildAt(n);
		assertEquals(n + 1, layout.getChildCount());
		assertEquals(4, row.getChildCount());
		for (int i = 0; i < 4; i++) assertTrue(((ViewGroup) row.getChildAt(i)).getChildAt(0) instanceof IconCell);
		// The loader is read by reflection from the object behind AdsViewHandler's mHandler; it
		// must hold the four cells.
		IconLoader<?> loader = ReflectionHelpers.getField(
				ReflectionHelpers.getField(ReflectionHelpers.getStaticField(AdsViewHandler.class, "mHandler"), "this$0"), "iconAd");
		assertEquals(4, loader.getCells().size());
		AdsViewHandler.startAstView();
		idle();
		assertEquals(View.VISIBLE, row.getVisibility());
		assertTrue(loader.isLoading());
		// stopAstView hides the row, stops the loader and takes the row out of the layout. A later
		// startAstView has no row to show, and only a new initAstView builds a different one.
		AdsViewHandler.stopAstView();
		idle();
		assertEquals(View.GONE, row.getVisibility());
		assertFalse(loader.isLoading());
		assertEquals(n, layout.getChildCount());
		AdsViewHandler.startAstView();
		idle();
		assertEquals(n, layout.getChildCount());
		AdsViewHandler.initAstView();
		idle();
		assertEquals(n + 1, layout.getChildCount());
		assertNotSame(row, layout.getChildAt(n));
	}

	/** The on-demand dialog shows on the first attempt only, the 3 s timer's attempt included. */
	@Test
	public void aidDialogShowsOnFirstAttemptOnly() {
		AdsViewHandler.startAidView();
		idle();
		AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Ad", latestTitle());
		// The second call returns 1 and shows nothing. The timer's attempt after 3 s shows nothing
		// new either, so one dialog has been shown in all.
		assertEquals(1, AdsViewHandler.startAidView());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertSame(first, ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(1, ShadowDialog.getShownDialogs().size());
	}

	/** The exit dialog shows on every attempt. */
	@Test
	public void aidExitDialogShowsEveryTime() {
		AdsViewHandler.exitAidView();
		// Unlike startAidView, each exit call shows its own dialog.
		AdsViewHandler.exitAidView();
		idle();
		assertEquals(2, ShadowDialog.getShownDialogs().size());
		assertEquals("Exit?", latestTitle());
	}

	/** The game's interstitial call shows the CrossRoad interstitial. */
	@Test
	public void crossRoadInterstitialShows() {
		AdsViewHandler.startCrossRoadInterstitial();
		idle();
		assertEquals("CrossRoad", latestTitle());
	}

	/** The game's analytics calls reach the tracker. */
	@Test
	public void gameAnalyticsReachTheTracker() {
		AdsViewHandler.startGAView("Stage");
		AdsViewHandler.startGAEvent("Game", "tap", "Jump");
		idle();
		// Views and events reach the tracker in call order.
		assertEquals(Arrays.asList("view/Stage", "event/Game/tap/Jump"), newHits());
	}

	/** Screens track their Config name on start, buttons their GA label as a click. */
	@Test
	public void screensAndButtonsTrackConfigNames() {
		top.findViewById(R.id.btnRanking).performClick();
		Robolectric.buildActivity(ResultScreen.class).setup();
		idle();
		// The button's GA label arrives as a click event under Top, followed by the result
		// screen's view on start.
		assertEquals(Arrays.asList("event/Top/click/RankingButton", "view/Result"), newHits());
	}

	/** The cross-promotion icon takes a served PNG as bitmap, a GIF through GifView, else the bundled icon; a tap opens the wall. */
	@Test
	public void crossPromotionIcon() throws Exception {
		// Each new Top fetches /icon while it is set up: PNG data gives a plain bitmap (isGif
		// false), GIF data gives isGif true. The widths show which image was used.
		files.put("/icon", image("png", 7));
		GifView icon = (GifView) Robolectric.buildActivity(Top.class).setup().get().findViewById(R.id.crossroad_icon);
		assertEquals(7, ((BitmapDrawable) icon.getDrawable()).getBitmap().getWidth());
		assertFalse(icon.isGif());
		files.put("/icon", image("gif", 9));
		icon = (GifView) Robolectric.buildActivity(Top.class).setup().get().findViewById(R.id.crossroad_icon);
		assertEquals(9, ((BitmapDrawable) icon.getDrawable()).getBitmap().getWidth());
		assertTrue(icon.isGif());
		// top was built before /icon was served, so it shows the bundled drawable; a tap on it
		// opens the wall URL.
		GifView bundled = (GifView) top.findViewById(R.id.crossroad_icon);
		assertEquals(R.drawable.kyuukei_blue, shadowOf(bundled.getDrawable()).getCreatedFromResId());
		bundled.performClick();
		assertEquals("http://crossroad.example/wall?id=1", next().getDataString());
	}

	/** SpecialBannerAds shows the PNG (gif 0) or the GIF banner (gif 1) and reports success. */
	@Test
	public void specialBannerShowsPngOrGif() throws Exception {
		files.put("/b.png", image("png", 7));
		files.put("/b.gif", image("gif", 9));
		SpecialBannerAds ads = banner("/b.png", "0");
		assertEquals(Arrays.asList("success"), events);
		assertEquals(7, ads.getWidthOfBanner());
		ads = banner("/b.gif", "1");
		assertEquals(Arrays.asList("success"), events);
		// Gif flag 1 with GIF data puts a GifDecoderView in as the first child.
		assertTrue(ads.getChildAt(0) instanceof GifDecoderView);
		assertEquals(9, ads.getWidthOfBanner());
	}

	/** A tap on the banner opens its url; the close image reports dismiss. */
	@Test
	public void specialBannerTapOpensUrlAndCloseDismisses() throws Exception {
		files.put("/b.png", image("png", 7));
		SpecialBannerAds ads = banner("/b.png", "0");
		ads.getChildAt(0).performClick();
		assertEquals("http://games.example/new", next().getDataString());
		// Child 0 is the banner and child 1 the close image.
		ads.getChildAt(1).performClick();
		assertEquals(Arrays.asList("success", "dismiss"), events);
	}

	/** Unreadable banners report error 1; an unreachable image error 0 then 1; an unreachable XML error 1. */
	@Test
	public void specialBannerReportsErrors() throws Exception {
		files.put("/b.png", image("png", 7));
		files.put("/b.bin", "not an image".getBytes());
		// PNG data flagged as GIF, undecodable bytes, and a missing gif element each give error1
		// alone. A 404 image gives error0 followed by error1. With nothing served, the XML fetch
		// fails with error1.
		banner("/b.png", "1");
		assertEquals(Arrays.asList("error1"), events);
		banner("/b.bin", "0");
		assertEquals(Arrays.asList("error1"), events);
		banner("/b.png", null);
		assertEquals(Arrays.asList("error1"), events);
		banner("/none.png", "0");
		assertEquals(Arrays.asList("error0", "error1"), events);
		files.clear();
		banner(null, null);
		assertEquals(Arrays.asList("error1"), events);
	}

	/** A screen built on BaseActivity opens full screen with activity_main and its screen's background. */
	@Test
	public void baseActivityScreenOpensFullScreenWithBackground() {
		Activity a = Robolectric.buildActivity(ResultScreen.class).setup().get();
		assertTrue((a.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		View parent = a.findViewById(R.id.parent);
		// The activity_main root is the content view's only direct child. Its background is the
		// bitmap that Common.initBitmap decoded from result_background.
		assertSame(parent, ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0));
		assertSame(Config.RESULT_BG_IMG, ((BitmapDrawable) parent.getBackground()).getBitmap());
		assertEquals(R.drawable.result_background, shadowOf(Config.RESULT_BG_IMG).getCreatedFromResId());
	}

	/** The result screen's icon ads load while it is resumed and stop on pause; its ads come to the front. */
	@Test
	public void resultAdsRunWhileResumedAndComeToTheFront() {
		ActivityController<ResultScreen> c = Robolectric.buildActivity(ResultScreen.class).setup();
		IconLoader<?> loader = ReflectionHelpers.getField(ReflectionHelpers.getField(c.get(), "iconAdsForResult"), "iconAd");
		// setup runs through resume, so the loader is already loading; pause stops it.
		assertTrue(loader.isLoading());
		c.get().bringAdsToFront();
		ViewGroup parent = (ViewGroup) c.get().findViewById(R.id.parent);
		assertTrue(parent.getChildAt(parent.getChildCount() - 2) instanceof NormalAds);
		assertTrue(parent.getChildAt(parent.getChildCount() - 1) instanceof IconAdsForResult);
		c.pause();
		assertFalse(loader.isLoading());
	}

	/** changeActivity slides to the next screen and finishes every screen but Top. */
	@Test
	public void changeActivityFinishesEveryScreenButTop() {
		BaseActivity topScreen = Robolectric.buildActivity(BaseActivity.class).setup().get();
		BaseActivity result = Robolectric.buildActivity(ResultScreen.class).setup().get();
		// A plain BaseActivity stays open, as Top does, while ResultScreen finishes and slides in
		// ManualActivity with slide_in_left.
		topScreen.changeActivity(ManualActivity.class);
		result.changeActivity(ManualActivity.class);
		assertFalse(topScreen.isFinishing());
		assertTrue(result.isFinishing());
		assertEquals(ManualActivity.class.getName(), shadowOf(result).getNextStartedActivity().getComponent().getClassName());
		assertEquals(R.anim.slide_in_left, shadowOf(result).getPendingTransitionEnterAnimationResourceId());
	}

	/** Back slides out and finishes. */
	@Test
	public void backSlidesOutAndFinishes() {
		BaseActivity a = Robolectric.buildActivity(ResultScreen.class).setup().get();
		a.onBackPressed();
		assertTrue(a.isFinishing());
		// Back finishes the screen and plays slide_out_right as its exit animation.
		assertEquals(R.anim.slide_out_right, shadowOf(a).getPendingTransitionExitAnimationResourceId());
	}
}
