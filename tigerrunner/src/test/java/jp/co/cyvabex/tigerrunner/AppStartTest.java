/*
 * Robolectric checks the app's start-up. The runner builds the manifest's application, which must
 * be trampolineApp, and the package's launch intent must resolve to Top. Top is then set up
 * through the full lifecycle and checked for its sound icon, visible house-ad web view, one banner
 * child and the cross-promotion GIF icon taken from a bundled drawable. A second test forces a
 * 540x960 mdpi display and sets up every other screen the app opens, so a missing layout or a
 * crash on start fails by screen name.
 */
package jp.co.cyvabex.tigerrunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import cn.com.cyvabex.GifView;

import jp.co.cyvabex.tigerrunner.basecode.ManualActivity;
import jp.co.cyvabex.tigerrunner.basecode.RankingActivity;
import jp.co.cyvabex.tigerrunner.basecode.Result;
import jp.co.cyvabex.tigerrunner.basecode.Top;
import jp.co.obmelin.game.selection.activity.GameSelectionWebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The app starts as Android starts it: the application object, then the manifest's launcher. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	@Test
	public void launcherOpensTopWithItsAdsAndBundledCrossPromotionIcon() throws Exception {
		// The runner creates this object from the manifest's application entry, so the type check
		// proves which class the manifest names.
		Application app = RuntimeEnvironment.getApplication();
		assertTrue(app instanceof trampolineApp);
		// The launcher is found from the manifest's MAIN/LAUNCHER entry rather than named
		// directly, so a manifest change is caught here.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// asSubclass throws ClassCastException if the launcher class is not an Activity.
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		assertEquals(Top.class, launcher);

		// setup drives create, start, postCreate, resume and visible, so views configured in any
		// of those steps exist before the checks.
		Activity top = Robolectric.buildActivity(launcher, launch).setup().get();

		View sound = top.findViewById(R.id.btn_icon_sound);
		// getCreatedFromResId reports which drawable the background was inflated from; a fresh
		// start shows the sound-on image.
		assertEquals(R.drawable.top_icon_sound_on, shadowOf(sound.getBackground()).getCreatedFromResId());
		WebView web = (WebView) top.findViewById(R.id.webview);
		assertEquals(View.VISIBLE, web.getVisibility());
		assertEquals("http://ads.example/own/ad/housead.html?appid=SG0020", shadowOf(web).getLastLoadedUrl());
		assertEquals(1, ((ViewGroup) top.findViewById(R.id.bottom_banner_frame)).getChildCount());
		GifView icon = (GifView) top.findViewById(R.id.crossroad_icon);
		assertEquals(R.drawable.kyuukei_blue, shadowOf(icon.getDrawable()).getCreatedFromResId());
	}

	/** On a 540x960 display Top takes its 960_540 layout, and every screen the app opens inflates. */
	@Test
	@Config(qualifiers = "w540dp-h960dp-mdpi")
	public void everyScreenInflatesOnA540x960Display() {
		Activity top = Robolectric.buildActivity(Top.class).setup().get();
		// On mdpi, 50dp would also be 50 px, so the 75 px height can only come from the 960_540
		// layout.
		assertEquals(75, top.findViewById(R.id.webview).getLayoutParams().height);
		Class<?>[] screens = { trampoline.class, Result.class, RankingActivity.class, ManualActivity.class,
				GameSelectionWebViewActivity.class };
		for (Class<?> screen : screens) {
			// Each screen is built with no extras, so each must start without the values other
			// screens normally pass it.
			Activity a = Robolectric.buildActivity(screen.asSubclass(Activity.class)).setup().get();
			assertTrue(screen.getSimpleName(), a.getWindow().getDecorView().findViewById(android.R.id.content) != null);
		}
	}
}
