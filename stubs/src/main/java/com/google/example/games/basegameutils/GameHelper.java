// Stand-in for the Google Play games sign-in helper: the player stays signed in once signed in
// (signedIn), a screen's start signs in a player who has signed in before, a user-initiated sign-in
// succeeds on the main looper, and leaderboard scores are kept in submittedScores instead of being sent.
package com.google.example.games.basegameutils;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class GameHelper {

	public interface GameHelperListener {
		void onSignInFailed();

		void onSignInSucceeded();
	}

	/** Whether the player is signed in to the games service. */
	public static boolean signedIn;
	/** Every submitted score, as "leaderboardId:score". */
	public static final List<String> submittedScores = new ArrayList<String>();

	private GameHelperListener mListener;
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	public GameHelper(Activity activity) {
	}

	public void setup(GameHelperListener listener) {
		mListener = listener;
	}

	/** Reports on the main looper whether a player who has signed in before is signed in again. */
	public void onStart(Activity activity) {
		mHandler.post(new Runnable() {
			public void run() {
				if (signedIn) {
					mListener.onSignInSucceeded();
				} else {
					mListener.onSignInFailed();
				}
			}
		});
	}

	/** A stopped screen gets no report that is still pending. */
	public void onStop() {
		mHandler.removeCallbacksAndMessages(null);
	}

	public boolean isSignedIn() {
		return signedIn;
	}

	public void beginUserInitiatedSignIn() {
		mHandler.post(new Runnable() {
			public void run() {
				signedIn = true;
				mListener.onSignInSucceeded();
			}
		});
	}

	public void submitScore(String leaderboardId, long score) {
		submittedScores.add(leaderboardId + ":" + score);
	}

	public Intent getLeaderboardIntent(String leaderboardId) {
		return new Intent("com.google.android.gms.games.SHOW_LEADERBOARD").putExtra("leaderboardId", leaderboardId);
	}
}
