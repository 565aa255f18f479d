package jp.co.cyvabex.tigerrunner.basecode;

import android.app.Activity;
import android.os.Bundle;

import com.google.example.games.basegameutils.GameHelper;

/**
 * Base of the screens that use the games leaderboard: mHelper is set up with the screen as its
 * listener and follows the screen's start and stop.
 */
public abstract class GameCenterActivity extends Activity implements GameHelper.GameHelperListener {
	protected GameHelper mHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mHelper = new GameHelper(this);
		mHelper.setup(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		mHelper.onStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		mHelper.onStop();
	}

	@Override
	public void onSignInFailed() {
	}
}
