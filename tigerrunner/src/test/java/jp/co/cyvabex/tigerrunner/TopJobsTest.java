/*
 * Robolectric drives the Top screen's buttons, keys and intents, then checks which activity,
 * dialog, preference or static setting each leaves behind. Before each test the static sound
 * settings in Config are reset and a fresh Top is set up, and its controller is kept so tests can
 * pause, resume or send an intent to that same Top. The helpers tap a view and then drain the main
 * looper, so work posted by click handlers runs before the assertions. They read the next started
 * intent from Top's shadow, and each read consumes it.
 */
package jp.co.cyvabex.tigerrunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.amoad.amoadsdk.AMoAdSdkWallActivity;
import com.unicon_ltd.konect.sdk.KonectNotificationsAPI;

import jp.co.cyvabex.tigerrunner.basecode.ManualActivity;
import jp.co.cyvabex.tigerrunner.basecode.RankingActivity;
import jp.co.cyvabex.tigerrunner.basecode.Top;
import jp.co.cyvabex.tigerrunner.basecode.common.Config;
import jp.maru.mrd.astawall.MrdAstaWallActivity;

import net.adcrops.sdk.activity.AdcViewListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/** The jobs of the Top screen, each tried from Top as the app starts it (Top is never destroyed). */
@RunWith(RobolectricTestRunner.class)
public class TopJobsTest {

	/**
	 * Kept so that pause, newIntent and resume act on the same Top instance that the tests tap.
	 */
	private ActivityController<Top> topCtl;
	private Top top;

	@Before
	public void startTop() {
		// Config fields are static and outlive each test, so they are reset here; soundVolume
		// starts at -1, a value the volume test never expects, so its checks pass only if a key
		// press wrote a new value.
		Config.isSoundEnable = true;
		Config.soundVolume = -1;
		topCtl = Robolectric.buildActivity(Top.class).setup();
		top = topCtl.get();
	}

	private static void idle() {
		// Idling runs every message posted to the main looper so far, such as deferred dialog or
		// sign-in work; without it that work would still be pending when the assertions run.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void tap(View v) {
		v.performClick();
		idle();
	}

	private Intent tapOnTop(int id) {
		tap(top.findViewById(id));
		// getNextStartedActivity removes the intent it returns, so repeated calls see successive
		// intents, and null means nothing was started.
		return shadowOf(top).getNextStartedActivity();
	}

	private static void assertOpens(Class<? extends Activity> screen, Intent intent) {
		// Only the class name of the component is compared; a null intent throws
		// NullPointerException instead of failing the assertion.
		assertEquals(screen.getName(), intent.getComponent().getClassName());
	}

	private Dialog openGameFeatDialog() {
		tapOnTop(R.id.btnGameFeatSdk);
		// getLatestDialog returns the dialog shown most recently, so this relies on the tapped
		// button being the last thing to show one.
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		return dialog;
	}

	private static void goOffline() {
		// A null active network makes connectivity queries report no network, which the game
		// screen reads when it resumes.
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
	}

	/** Sound button flips the setting and its image, stores "sound", and a new app start reads it back. */
	@Test
	public void soundButtonTurnsSoundOffAndNextAppStartKeepsIt() {
		View sound = top.findViewById(R.id.btn_icon_sound);
		tap(sound);
		// One tap changes the static flag, the button's drawable and the stored "sound" preference
		// together.
		assertFalse(Config.isSoundEnable);
		assertEquals(R.drawable.top_icon_sound_off, shadowOf(sound.getBackground()).getCreatedFromResId());
		assertFalse(PreferenceManager.getDefaultSharedPreferences(top).getBoolean("sound", true));

		// The flag is forced back to true so the next check passes only if the application's
		// onCreate reads the stored preference again.
		Config.isSoundEnable = true;
		RuntimeEnvironment.getApplication().onCreate();
		assertFalse(Config.isSoundEnable);
		// A Top built afterwards shows the off image, so the screen takes its icon from the
		// restored flag.
		Top next = Robolectric.buildActivity(Top.class).setup().get();
		assertEquals(R.drawable.top_icon_sound_off,
				shadowOf(next.findViewById(R.id.btn_icon_sound).getBackground()).getCreatedFromResId());

		// The first Top's button is tapped again to flip the setting back on.
		tap(sound);
		assertTrue(Config.isSoundEnable);
		assertEquals(R.drawable.top_icon_sound_on, shadowOf(sound.getBackground()).getCreatedFromResId());
	}

	/** Start opens the game; its ad view is width/720*100 px high, loads the house ad online, is gone offline. */
	@Test
	@org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp")
	public void startOpensGameWithScaledAdView() {
		Intent intent = tapOnTop(R.id.btnStart);
		assertOpens(trampoline.class, intent);
		ActivityController<trampoline> game = Robolectric.buildActivity(trampoline.class, intent).setup();
		// The ad web view is reached by position: the first child of the first frame under the
		// content root.
		ViewGroup frame = (ViewGroup) ((ViewGroup) game.get().findViewById(android.R.id.content)).getChildAt(0);
		WebView ad = (WebView) frame.getChildAt(0);
		// At width 360, 360 / 720 * 100 gives the 50 px height.
		assertEquals(50, ad.getLayoutParams().height);
		assertEquals(View.VISIBLE, ad.getVisibility());
		assertEquals("http://ads.example/own/ad/housead.html?appid=YOUR_APP_ID", shadowOf(ad).getLastLoadedUrl());

		goOffline();
		// Pausing and resuming makes the screen check connectivity again; with no network it hides
		// the ad as GONE rather than INVISIBLE.
		game.pause().resume();
		assertEquals(View.GONE, ad.getVisibility());
	}

	/** Manual opens; focus starts the GameFeat icon animation, a touch release closes it, pause stops the animation. */
	@Test
	public void manualAnimatesIconAndClosesOnTouchRelease() {
		Intent intent = tapOnTop(R.id.btn_manual);
		assertOpens(ManualActivity.class, intent);
		ActivityController<ManualActivity> ctl = Robolectric.buildActivity(ManualActivity.class, intent).setup();
		ManualActivity manual = ctl.get();
		// setup alone does not send window focus, so it is delivered here, and the idle runs what
		// the focus handler posts.
		ctl.windowFocusChanged(true);
		idle();
		AnimationDrawable anim = (AnimationDrawable) manual.findViewById(R.id.imageView1).getBackground();
		assertTrue(anim.isRunning());

		View screen = manual.findViewById(R.id.manual_layout);
		// A down event alone leaves the manual open; only the following up event finishes it.
		screen.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 300, 0));
		assertFalse(manual.isFinishing());
		screen.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 10, 300, 0));
		assertTrue(manual.isFinishing());
		// Pausing stops the same AnimationDrawable that focus started.
		ctl.pause();
		assertFalse(anim.isRunning());
	}

	/** Ranking opens the ranking screen. */
	@Test
	public void rankingOpensRankingScreen() {
		assertOpens(RankingActivity.class, tapOnTop(R.id.btnRanking));
	}

	/** GameFeat dialog: its buttons start the three walls and leave it open; only the close image dismisses it. */
	@Test
	public void gameFeatDialogStartsWallsAndClosesOnlyByCloseImage() {
		Dialog dialog = openGameFeatDialog();
		// Each wall button starts its activity without dismissing the dialog, so all three are
		// tapped in turn on one dialog.
		tap(dialog.findViewById(R.id.button1));
		Intent wall = shadowOf(top).getNextStartedActivity();
		assertOpens(MrdAstaWallActivity.class, wall);
		// The first wall receives its media code in the "id" extra.
		assertEquals("YOUR_AST_WALL_MEDIA_CODE", wall.getStringExtra("id"));
		tap(dialog.findViewById(R.id.button2));
		assertOpens(AdcViewListActivity.class, shadowOf(top).getNextStartedActivity());
		tap(dialog.findViewById(R.id.button3));
		assertOpens(AMoAdSdkWallActivity.class, shadowOf(top).getNextStartedActivity());
		assertTrue(dialog.isShowing());

		tap(dialog.findViewById(R.id.close));
		assertFalse(dialog.isShowing());
	}

	/** On a device adcrops refuses, the adcrops button shows the security alert instead of the list. */
	@Test
	public void adcropsOnRefusedDeviceShowsSecurityAlert() {
		// setTags changes Build.TAGS for this test only; a "test-keys" build is what makes the
		// second wall refuse, so an alert appears and no activity starts.
		ShadowBuild.setTags("test-keys");
		tap(openGameFeatDialog().findViewById(R.id.button2));
		assertNull(shadowOf(top).getNextStartedActivity());
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(alert.isShowing());
		assertEquals(top.getText(R.string.adcrops_list_view_error_dialog_msg_security),
				shadowOf(alert).getMessage());
	}

	/** Back shows the exit ad dialog without finishing Top; its confirm ends the app. */
	@Test
	public void backShowsExitDialogWhoseConfirmEndsApp() {
		// A true return means Top consumes the back key, so the default handling does not finish
		// it.
		assertTrue(top.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		idle();
		assertFalse(top.isFinishing());
		AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Exit?", shadowOf(exit).getTitle());
		// The positive button is clicked directly and the looper idled, after which Top is
		// finishing.
		exit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(top.isFinishing());
	}

	/** Volume keys make the sound manager follow the music stream volume. */
	@Test
	public void volumeKeysFollowStreamVolume() {
		AudioManager audio = (AudioManager) top.getSystemService(Context.AUDIO_SERVICE);
		int[] keys = {KeyEvent.KEYCODE_VOLUME_UP, KeyEvent.KEYCODE_VOLUME_DOWN};
		for (int i = 0; i < keys.length; i++) {
			// The stream is set before each key, to 7 for up and 6 for down; the handler copies
			// the stream volume into Config.soundVolume without changing the stream, so both
			// checks see the value set here.
			audio.setStreamVolume(AudioManager.STREAM_MUSIC, 7 - i, 0);
			top.onKeyDown(keys[i], new KeyEvent(KeyEvent.ACTION_DOWN, keys[i]));
			// A delta of 0f demands exact float equality.
			assertEquals(7 - i, Config.soundVolume, 0f);
			assertEquals(7 - i, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		}
	}

	/** A notification intent delivered to the running Top reaches the notification callback on the next resume. */
	@Test
	public void notificationIntentReachesCallbackOnResume() {
		// Logs are kept by tag, so an empty list shows that the callback did not fire when Top
		// first started.
		assertTrue(ShadowLog.getLogsForTag("KonectNotificationCallback").isEmpty());
		Intent push = new Intent(top, Top.class).putExtra(KonectNotificationsAPI.EXTRA_ID, "n1")
				.putExtra(KonectNotificationsAPI.EXTRA_MESSAGE, "hello");
		// The intent arrives through newIntent while Top is paused, and the callback logs exactly
		// once on the resume that follows.
		topCtl.pause().newIntent(push).resume();
		assertEquals(1, ShadowLog.getLogsForTag("KonectNotificationCallback").size());
		assertEquals("プッシュ通知から起動しました", ShadowLog.getLogsForTag("KonectNotificationCallback").get(0).msg);
	}
}
