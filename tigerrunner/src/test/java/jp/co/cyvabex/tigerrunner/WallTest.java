/*
 * Robolectric tests that drive the games wall the way a user does: each test clicks the
 * company-game button on Top, builds the wall activity from the intent that click started, and
 * inspects the wall's WebView through its shadow. A local HTTP server on port 80, started by
 * serve() with a JSON fixture, records the app-list, boot-notify and conversion requests so tests
 * can count them and read their parameters. The wall's network work runs in AsyncTask background
 * threads and posts results to the main looper. queue(), barrier() and settle() hold back or drain
 * that work before the assertions run.
 */
package jp.co.cyvabex.tigerrunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.File;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import jp.co.cyvabex.tigerrunner.basecode.Top;
import jp.co.obmelin.game.selection.activity.GameSelectionWebViewActivity;
import jp.co.obmelin.game.selection.conserved.database.ApplicaionListDBHelper;
import jp.co.obmelin.game.selection.conserved.database.ApplicaitonListDao;
import jp.co.obmelin.game.selection.conserved.provider.ContentProviderWrapper;
import jp.co.obmelin.game.selection.controller.GameSelectionContainer;
import jp.co.obmelin.game.selection.entity.ApplicationListEntity;
import jp.co.obmelin.game.selection.util.GameSelectionUtility;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import standin.gamesservice.GamesServiceStandIn;

/** The company-games wall: opening, its JavaScript calls, app-list sync, boot notify, conversion. */
@RunWith(RobolectricTestRunner.class)
public class WallTest {
	private static final String PKG = "jp.co.cyvabex.tigerrunner";
	private Application app;
	/**
	 * Stays null in tests that never call serve(), so tearDown stops it only when set.
	 */
	private GamesServiceStandIn server;
	private Activity top;
	/**
	 * Reflective handle to the static list inside GameSelectionContainer; because it is static it
	 * outlives each activity and test.
	 */
	private Field container;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		container = GameSelectionContainer.class.getDeclaredField("sApplicationList");
		container.setAccessible(true);
		// The receiver is null because the field is static; clearing it keeps a list filled by an
		// earlier test from carrying over.
		container.set(null, null);
		// setup() runs create, start and resume, so the company-game button exists and can be
		// clicked.
		top = Robolectric.buildActivity(Top.class).setup().get();
	}

	@After
	public void tearDown() throws Exception {
		// Draining first lets background requests finish while the server still answers, instead
		// of running into the next test.
		settle();
		if (server != null) server.stop();
	}

	/** Opening the wall with no uiid and no application id syncs the app list and shows the provider's error page from the main thread. */
	@Test
	public void openingTheWallSyncsAndShowsErrorPageWithoutIds() throws Exception {
		serve();
		CountDownLatch gate = new CountDownLatch(1);
		// AsyncTask.execute runs tasks one at a time, so this gate task blocks the wall's tasks
		// that are queued behind it.
		queue(gate);
		WebView web = webView(openWall());
		gate.countDown();
		// With the gate open, the barrier task runs only after the wall's background work, but
		// nothing has yet run on the main looper.
		barrier();
		// No page yet proves the error page is loaded from a result posted to the main thread, not
		// from the background thread.
		assertNull(page(web));
		settle();
		assertEquals(1, server.requests("/api/getApplicationList").size());
		assertNotNull(page(web).data);
		assertEquals(new ContentProviderWrapper().loadErrorHTML(app), page(web).data);
	}

	/** Once the uiid or the application id is known the wall shows the provider's loading page. */
	@Test
	public void wallShowsLoadingPageOnceUiidOrApplicationIdIsKnown() throws Exception {
		String loading = new ContentProviderWrapper().loadLoadingHTML(app);
		new ContentProviderWrapper().saveUiid(app, "U1");
		assertLoading(loading, webView(openWall()));
		// Clearing the uiid leaves only the application id, so the second wall tests that case on
		// its own.
		new ContentProviderWrapper().saveUiid(app, null);
		new GameSelectionUtility(app).savePreferenceApplicationId("A1");
		assertLoading(loading, webView(openWall()));
	}

	/** The page's JavaScript calls reach the app: store, redirect, ids, update, error, close. */
	@Test
	public void pageJavaScriptCallsReachTheApp() throws Exception {
		new ContentProviderWrapper().saveUiid(app, "U1");
		new GameSelectionUtility(app).savePreferenceApplicationId("A1");
		Activity wall = openWall();
		WebView web = webView(wall);
		GameSelectionWebViewActivity.GameSelectionScheme js =
			(GameSelectionWebViewActivity.GameSelectionScheme) shadowOf(web).getJavascriptInterface("GameSelection");
		js.installCallFromJS("https://store.example/details?id=com.a.b&hl=ja");
		assertEquals("market://details?id=com.a.b", shadowOf(wall).getNextStartedActivity().getDataString());
		js.redirectCallFromJS("http://games.example/x");
		assertEquals("http://games.example/x", shadowOf(wall).getNextStartedActivity().getDataString());
		js.getApplicaitonIdCallFromJS();
		// The saved id is returned by loading a javascript: URL that calls a function on the page.
		assertEquals("javascript:setApplicationIdFromAndroidSdk(\"A1\");", shadowOf(web).getLastLoadedUrl());
		js.getUIIDCallFromJS();
		assertEquals("javascript:setUiidFromAndroidSdk(\"U1\");", shadowOf(web).getLastLoadedUrl());
		js.errorViewCallFromJS();
		assertEquals(new ContentProviderWrapper().loadErrorHTML(app), page(web).data);
		js.updateCallFromJS();
		assertLoading(new ContentProviderWrapper().loadLoadingHTML(app), web);
		js.closeCallFromJS();
		// The close call finishes the wall activity.
		assertTrue(wall.isFinishing());
	}

	/** mailto:, twitter and facebook links open outside the wall; other links stay in it. */
	@Test
	public void mailTwitterAndFacebookLinksOpenOutside() throws Exception {
		Activity wall = openWall();
		WebView web = webView(wall);
		WebViewClient client = shadowOf(web).getWebViewClient();
		client.shouldOverrideUrlLoading(web, "mailto:info@example.com");
		// A mailto link starts a SENDTO intent rather than a view intent.
		assertEquals(Intent.ACTION_SENDTO, shadowOf(wall).getNextStartedActivity().getAction());
		for (String url : new String[] { "https://twitter.com/x", "https://www.facebook.com/x" }) {
			client.shouldOverrideUrlLoading(web, url);
			Intent i = shadowOf(wall).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, i.getAction());
			assertEquals(url, i.getDataString());
		}
		// One reload for each of the three links handed to other apps.
		assertEquals(3, shadowOf(web).getReloadInvocations());
		client.shouldOverrideUrlLoading(web, "http://games-service.example/html/wall/wall_and.html");
		// A link on the service's own host starts no activity, so it loads inside the wall.
		assertNull(shadowOf(wall).getNextStartedActivity());
	}

	/** The sync saves this app's id and flag, replaces the stored list, fills the container, and boot-notifies once a day. */
	@Test
	public void appListSyncSavesThisAppAndReplacesTheList() throws Exception {
		serve();
		openWall();
		settle();
		assertEquals("A1", new GameSelectionUtility(app).getApplicationIdForPreference());
		// The sync also sets disableFlag in the game_selection preferences.
		assertTrue(prefs().getBoolean("disableFlag", false));
		// Emptied so the second wall syncs again; the request count of 2 below depends on this.
		container.set(null, null);
		openWall();
		settle();
		assertEquals(2, server.requests("/api/getApplicationList").size());
		List<String> bundles = new ArrayList<String>();
		for (ApplicationListEntity e : stored()) bundles.add(e.getBundleId());
		// This app's own package is stored first, followed by the listed apps in order.
		assertEquals(List.of(PKG, "com.a.b", "com.c.d"), bundles);
		assertEquals(3, ((List<?>) container.get(null)).size());
		// Two walls were opened but only one boot notify was sent, because the stored boot time is
		// from the same day.
		assertEquals(1, server.requests("/api/bootNotify").size());
		Date yesterday = new Date(System.currentTimeMillis() - 24L * 3600 * 1000);
		// Backdating bootTime by 24 hours in the format the code reads makes the next wall send
		// boot notify again.
		prefs().edit().putString("bootTime", new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.US).format(yesterday)).commit();
		openWall();
		settle();
		assertEquals(2, server.requests("/api/bootNotify").size());
	}

	/** Boot notify saves the boot time; conversion gets the installed listed apps and the uiid, which a later wall passes on. */
	@Test
	public void bootNotifyAndConversionKeepTheServersUiid() throws Exception {
		PackageInfo other = new PackageInfo();
		other.packageName = "com.a.b";
		// Installing com.a.b puts a listed app on the device, so conversion has a second id to
		// send.
		shadowOf(app.getPackageManager()).installPackage(other);
		serve();
		openWall();
		settle();
		String day = new SimpleDateFormat("yyyy/MM/dd", Locale.US).format(new Date());
		assertTrue(prefs().getString("bootTime", "").startsWith(day));
		GamesServiceStandIn.Request boot = server.requests("/api/bootNotify").get(0);
		assertEquals("A1", boot.params.get("applicationId"));
		// The uiid is not yet known at boot notify.
		assertNull(boot.params.get("uiid"));
		GamesServiceStandIn.Request conversion = server.requests("/api/conversion").get(0);
		// The ids are sent as one comma-joined string.
		assertEquals("A1,A2", conversion.params.get("applicationIdArray"));
		String uiid = conversion.params.get("uiid");
		assertNotNull(uiid);
		WebView web = webView(openWall());
		((GameSelectionWebViewActivity.GameSelectionScheme) shadowOf(web).getJavascriptInterface("GameSelection")).getUIIDCallFromJS();
		// The uiid sent with conversion is the one a later wall hands to its page.
		assertEquals("javascript:setUiidFromAndroidSdk(\"" + uiid + "\");", shadowOf(web).getLastLoadedUrl());
	}

	/** Server down or failing: five tries, nothing saved, no crash, and the wall still shows its page. */
	@Test
	public void failingServerGetsFiveTriesSavesNothingAndWallStillShows() throws Exception {
		// serve() has not been called yet, so nothing answers on port 80.
		WebView web = webView(openWall());
		settle();
		assertNotNull(page(web).data);
		assertNothingSaved();
		serve();
		server.setStatus(500);
		openWall();
		settle();
		List<GamesServiceStandIn.Request> tries = server.requests("/api/getApplicationList");
		assertEquals(5, tries.size());
		// The retry counter starts at 0, so the fifth try carries 4.
		assertEquals("4", tries.get(4).headers.get("x-request-count"));
		assertNothingSaved();
		server.setStatus(200);
		CountDownLatch gate = new CountDownLatch(1);
		queue(gate);
		openWall();
		gate.countDown();
		// After the gate and the barrier, the app-list request has already been answered with
		// status 200.
		barrier();
		// Setting 500 only now makes the follow-up boot notify fail while the sync before it
		// succeeded.
		server.setStatus(500);
		settle();
		assertEquals(5, server.requests("/api/bootNotify").size());
		assertNull(prefs().getString("bootTime", null));
		// A failed boot notify stops the chain, so conversion is never sent.
		assertTrue(server.requests("/api/conversion").isEmpty());
	}

	private void serve() throws Exception {
		// The fixture is loaded from the test classpath root and supplies the app-list responses.
		server = GamesServiceStandIn.start(80, new File(WallTest.class.getResource("/wall_apps.json").toURI()));
	}

	private Activity openWall() {
		top.findViewById(R.id.btnCompanyGame).performClick();
		// Reading the started intent also removes it, so the next call sees only later starts.
		Intent intent = shadowOf(top).getNextStartedActivity();
		return Robolectric.buildActivity(GameSelectionWebViewActivity.class, intent).setup().get();
	}

	private static WebView webView(Activity wall) {
		// The WebView is the first child of the activity's content view.
		return (WebView) ((ViewGroup) wall.findViewById(android.R.id.content)).getChildAt(0);
	}

	private static ShadowWebView.LoadDataWithBaseURL page(WebView web) {
		// Returns the most recent loadDataWithBaseURL call, or null if none has been made.
		return shadowOf(web).getLastLoadDataWithBaseURL();
	}

	private static void assertLoading(String loading, WebView web) {
		assertNotNull(loading);
		assertEquals("http://games-service.example/html/wall/loading_and.html", page(web).baseUrl);
		assertEquals(loading, page(web).data);
	}

	private void assertNothingSaved() throws Exception {
		assertNull(new GameSelectionUtility(app).getApplicationIdForPreference());
		assertTrue(stored().isEmpty());
		// A null container means no list reached memory.
		assertNull(container.get(null));
	}

	private SharedPreferences prefs() {
		// Mode 0 opens the preferences as private to the app.
		return app.getSharedPreferences("game_selection", 0);
	}

	private List<ApplicationListEntity> stored() {
		ApplicaionListDBHelper helper = new ApplicaionListDBHelper(app, null, 1);
		try {
			// The helper is closed in the finally block even when findAll throws.
			return new ApplicaitonListDao(helper.getReadableDatabase()).findAll();
		} finally {
			helper.close();
		}
	}

	/** Queues a task that holds the async tasks queued after it until the gate opens. */
	private static AsyncTask<Void, Void, Void> queue(final CountDownLatch gate) {
		return new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... v) {
				try {
					// The 60-second cap keeps a latch that is never opened from hanging the test
					// run; an interruption just ends the task.
					gate.await(60, TimeUnit.SECONDS);
				} catch (InterruptedException e) {
				}
				return null;
			}
		}.execute();
	}

	/** Waits until the async tasks queued so far have run in the background. */
	private static void barrier() throws Exception {
		// A latch of 0 never blocks, so get() returns once every task queued before this one has
		// finished its background work.
		queue(new CountDownLatch(0)).get(60, TimeUnit.SECONDS);
	}

	/** Runs the sync, boot notify and conversion chain to its end. */
	private static void settle() throws Exception {
		// Each round runs the queued background work, then idles the main looper, which may queue
		// the next request. Four rounds cover a chain of sync, boot notify and conversion: for
		// example, round 1 runs the sync and its post starts boot notify.
		for (int i = 0; i < 4; i++) {
			barrier();
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}
