/*
 * Starts an ApplicationListAsync task, handing it this activity, right after the base onCreate
 * runs, so every subclass performs this step on creation.
 */
package jp.co.obmelin.game.selection.activity;

import android.app.Activity;
import android.os.Bundle;

import jp.co.obmelin.game.selection.async.ApplicationListAsync;

/**
 * ウォールの基底Activity 展開時にApplication一覧を取得する
 */
public class GameSelectionBaseActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new ApplicationListAsync(this).execute();
	}
}
