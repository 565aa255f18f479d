package jp.co.cyvabex.tigerrunner;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.easyndk.classes.AndroidNDKHelper;
import com.google.example.games.basegameutils.GameHelper;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import jp.co.cyvabex.tigerrunner.basecode.RankingActivity;
import jp.co.cyvabex.tigerrunner.basecode.Result;
import jp.co.cyvabex.tigerrunner.basecode.Top;
import jp.co.cyvabex.tigerrunner.basecode.common.Common;
import jp.co.cyvabex.tigerrunner.basecode.common.Config;
import jp.co.cyvabex.tigerrunner.basecode.common.SoundManager;
import jp.co.obmelin.game.selection.activity.GameSelectionWebViewActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/** The game's end: the native bridge, Result (score, top five, sharing) and Ranking. */
@RunWith(RobolectricTestRunner.class)
public class ResultRankingTest {

	private static final String FILE = "highScore.dat";
	private Activity top;

	@Before
	public void setUp() {
		GameHelper.signedIn = false;
		GameHelper.submittedScores.clear();
		Config.isSoundEnable = true;
		top = Robolectric.buildActivity(Top.class).setup().get();
		top.deleteFile(FILE);
	}

	private Activity next(Activity from, Class<? extends Activity> cl) {
		Intent i = shadowOf(from).getNextStartedActivity();
		assertEquals(cl.getName(), i.getComponent().getClassName());
		return Robolectric.buildActivity(cl, i).setup().get();
	}

	private Activity game() {
		top.findViewById(R.id.btnStart).performClick();
		return next(top, trampoline.class);
	}

	private void call(String method, String json) throws Exception {
		Object game = AndroidNDKHelper.getReceiver();
		game.getClass().getMethod(method, JSONObject.class).invoke(game, new JSONObject(json));
	}

	private Activity result(int score) throws Exception {
		Activity game = game();
		call("endGame", "{\"score\":\"" + score + "\"}");
		return next(game, Result.class);
	}

	private Activity ranking() {
		top.findViewById(R.id.btnRanking).performClick();
		return next(top, RankingActivity.class);
	}

	private void store(int... scores) {
		Common.writeFileToInternal(top, FILE, scores);
	}

	private int[] stored() {
		return (int[]) Common.getObjFromInternalFile(top, FILE);
	}

	private String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private Dialog facebook(Activity result) {
		result.findViewById(R.id.btn_result_facebook).performClick();
		return ShadowDialog.getLatestDialog();
	}

	private String awaitToast(int count) throws InterruptedException {
		for (int i = 0; i < 300 && ShadowToast.shownToastCount() < count; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(count, ShadowToast.shownToastCount());
		return ShadowToast.getTextOfLatestToast();
	}

	/** endGame from the game opens Result with the score and finishes the game screen. */
	@Test
	public void endGameOpensResultWithTheScore() throws Exception {
		Activity game = game();
		call("endGame", "{\"score\":\"1200\"}");
		Intent i = shadowOf(game).getNextStartedActivity();
		assertEquals(Result.class.getName(), i.getComponent().getClassName());
		assertEquals(1200, i.getIntExtra(Result.FINAL_SCORE, -1));
		assertTrue(game.isFinishing());
	}

	/** backToTop from the game finishes the game screen. */
	@Test
	public void backToTopFinishesTheGame() throws Exception {
		Activity game = game();
		call("backToTop", "{}");
		assertTrue(game.isFinishing());
	}

	/** checkSound answers checkSoundWithData with 1 when sound is on, 0 when off. */
	@Test
	public void checkSoundSendsTheSoundSetting() throws Exception {
		game();
		for (int on = 1; on >= 0; on--) {
			Config.isSoundEnable = on == 1;
			call("checkSound", "{}");
			List<AndroidNDKHelper.Message> sent = AndroidNDKHelper.getSentMessages();
			AndroidNDKHelper.Message m = sent.get(sent.size() - 1);
			assertEquals("checkSoundWithData", m.name);
			assertEquals(on, m.params.getInt("soundEnable"));
		}
	}

	/** Result shows the score in points. */
	@Test
	public void resultShowsTheScore() throws Exception {
		assertEquals("1200 Pt", text(result(1200), R.id.tvScore));
	}

	/**
	 * A top-five score is inserted and saved, and sent when signed in both as it is recorded and on
	 * the screen's sign-in; a low one leaves the table alone; a first run starts the table.
	 */
	@Test
	public void scoreEntersTheTopFiveTable() throws Exception {
		GameHelper.signedIn = true;
		store(500, 400, 300, 200, 100);
		result(350);
		assertArrayEquals(new int[] {500, 400, 350, 300, 200}, stored());
		assertEquals(Arrays.asList(Config.LEADERBOARD_ID + ":350", Config.LEADERBOARD_ID + ":350"), GameHelper.submittedScores);

		GameHelper.signedIn = false;
		GameHelper.submittedScores.clear();
		File f = top.getFileStreamPath(FILE);
		assertTrue(f.setLastModified(1000));
		result(50);
		assertEquals(1000, f.lastModified());
		assertArrayEquals(new int[] {500, 400, 350, 300, 200}, stored());

		top.deleteFile(FILE);
		result(70);
		assertArrayEquals(new int[] {70, 0, 0, 0, 0}, stored());
		assertTrue(GameHelper.submittedScores.isEmpty());
	}

	/** After a sign-in through Ranking, a Result outside the top five sends its score as it opens; never signed in, nothing. */
	@Test
	public void resultSendsItsScoreOnSignIn() throws Exception {
		store(500, 400, 300, 200, 100);
		result(50);
		assertTrue(GameHelper.submittedScores.isEmpty());

		ranking().findViewById(R.id.button_leaderboard).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		result(60);
		assertEquals(Arrays.asList(Config.LEADERBOARD_ID + ":60"), GameHelper.submittedScores);
	}

	/** Restart starts the game and finishes Result. */
	@Test
	public void restartStartsTheGame() throws Exception {
		Activity r = result(1200);
		r.findViewById(R.id.btnRestart).performClick();
		next(r, trampoline.class);
		assertTrue(r.isFinishing());
	}

	/** Top finishes Result. */
	@Test
	public void topFinishesResult() throws Exception {
		Activity r = result(1200);
		r.findViewById(R.id.btnGoTop).performClick();
		assertTrue(r.isFinishing());
	}

	/** Ranking opens the ranking over Result. */
	@Test
	public void rankingOpensOverResult() throws Exception {
		Activity r = result(1200);
		r.findViewById(R.id.btnRanking).performClick();
		next(r, RankingActivity.class);
		assertFalse(r.isFinishing());
	}

	/** Company opens the company-games wall. */
	@Test
	public void companyOpensTheWall() throws Exception {
		Activity r = result(1200);
		r.findViewById(R.id.btnCompany).performClick();
		assertEquals(GameSelectionWebViewActivity.class.getName(),
				shadowOf(r).getNextStartedActivity().getComponent().getClassName());
	}

	/** GameFeat opens the recommendation dialog. */
	@Test
	public void gameFeatOpensTheDialog() throws Exception {
		Activity r = result(1200);
		r.findViewById(R.id.btnGameFeatSdk).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		assertNotNull(d.findViewById(R.id.button1));
	}

	/** Twitter opens the tweet composer with the Twitter text and the score. */
	@Test
	public void twitterOpensTheComposer() throws Exception {
		Activity r = result(1200);
		r.findViewById(R.id.btn_result_twitter).performClick();
		Uri u = shadowOf(r).getNextStartedActivity().getData();
		assertEquals("twitter.com", u.getHost());
		String t = u.getQueryParameter("text");
		assertTrue(t, t.startsWith("今回のスコア[ 1200 pt]") && t.contains("&k=tw "));
	}

	/** Facebook shows the Facebook text; OK signs in and posts it. */
	@Test
	public void facebookPostsTheText() throws Exception {
		Dialog d = facebook(result(1300));
		String t = ((TextView) d.findViewById(R.id.info)).getText().toString();
		assertTrue(t, t.startsWith("今回のスコア[ 1300 pt]") && t.contains("&k=fb "));
		d.findViewById(R.id.ok).performClick();
		assertEquals("投稿が完了しました", awaitToast(1));
		assertFalse(d.isShowing());
	}

	/** Posting the same text again toasts the duplicate message; cancel closes the dialog. */
	@Test
	public void facebookDuplicateAndCancel() throws Exception {
		Activity r = result(4321);
		facebook(r).findViewById(R.id.ok).performClick();
		awaitToast(1);
		Dialog d = facebook(r);
		String t = ((TextView) d.findViewById(R.id.info)).getText().toString();
		d.findViewById(R.id.ok).performClick();
		assertEquals("Facebook " + t + r.getString(R.string.duplicate_facebook), awaitToast(2));
		d = facebook(r);
		d.findViewById(R.id.cancel).performClick();
		assertFalse(d.isShowing());
	}

	/** Ranking shows the stored scores with Pt: first red, second blue, the rest black. */
	@Test
	public void rankingShowsStoredScores() {
		store(500, 400, 300, 200, 100);
		Activity a = ranking();
		int[] num = {R.id.tv_number_first, R.id.tv_number_second, R.id.tv_number_third, R.id.tv_number_fourth, R.id.tv_number_fifth};
		int[] pt = {R.id.tv_text_first_point, R.id.tv_text_second_point, R.id.tv_text_third_point, R.id.tv_text_fourth_point, R.id.tv_text_fifth_point};
		int[] color = {Color.RED, Color.BLUE, Color.BLACK, Color.BLACK, Color.BLACK};
		for (int i = 0; i < 5; i++) {
			assertEquals(String.valueOf(500 - 100 * i), text(a, num[i]));
			assertEquals("Pt", text(a, pt[i]));
			assertEquals(color[i], ((TextView) a.findViewById(num[i])).getCurrentTextColor());
			assertEquals(color[i], ((TextView) a.findViewById(pt[i])).getCurrentTextColor());
		}
	}

	/** With no stored table the ranking shows five zeros. */
	@Test
	public void rankingWithoutFileShowsZeros() {
		Activity a = ranking();
		for (int id : new int[] {R.id.tv_number_first, R.id.tv_number_third, R.id.tv_number_fifth}) {
			assertEquals("0", text(a, id));
		}
		assertEquals(Color.BLACK, ((TextView) a.findViewById(R.id.tv_number_fifth)).getCurrentTextColor());
	}

	/** Back finishes the ranking. */
	@Test
	public void backFinishesRanking() {
		Activity a = ranking();
		a.findViewById(R.id.button_back).performClick();
		assertTrue(a.isFinishing());
	}

	/** A touch on the ranking plays the effect sound only while sound is on. */
	@Test
	public void rankingTouchPlaysTheEffectWhileSoundIsOn() {
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + top.getPackageName() + "/" + R.raw.effect_demo),
				new ShadowMediaPlayer.MediaInfo(100, 0));
		RankingActivity a = (RankingActivity) ranking();
		SoundManager sound = ((trampolineApp) a.getApplication()).getSoundManager();
		sound.setSoundEnable(false);
		a.onCustomTouch(new View(a), null);
		assertNull(ReflectionHelpers.getField(sound, "mpEffect"));
		sound.setSoundEnable(true);
		a.onCustomTouch(new View(a), null);
		assertTrue(((MediaPlayer) ReflectionHelpers.getField(sound, "mpEffect")).isPlaying());
	}

	/** Leaderboard signs in first when signed out and opens once signed in; signed in it opens at once. */
	@Test
	public void leaderboardOpensAfterSignIn() {
		Activity a = ranking();
		a.findViewById(R.id.button_leaderboard).performClick();
		assertNull(shadowOf(a).getNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(GameHelper.signedIn);
		assertLeaderboard(a);
		assertNull(shadowOf(a).getNextStartedActivity());

		a = ranking();
		a.findViewById(R.id.button_leaderboard).performClick();
		assertLeaderboard(a);
	}

	private void assertLeaderboard(Activity a) {
		assertEquals("com.google.android.gms.games.SHOW_LEADERBOARD", shadowOf(a).getNextStartedActivity().getAction());
	}

	/** On a 540x960 display the ranking uses its 960_540 layout (75px ad strip instead of 50dp). */
	@Test
	@org.robolectric.annotation.Config(qualifiers = "w540dp-h960dp-mdpi")
	public void rankingUses960x540Layout() {
		Activity a = ranking();
		assertEquals(75, a.findViewById(R.id.webview).getLayoutParams().height);
	}
}
