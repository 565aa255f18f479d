/*
 * Application that reads the "sound" preference into Config.isSoundEnable at startup and builds
 * one shared SoundManager from it.
 */
package jp.co.cyvabex.tigerrunner;

import android.app.Application;

import jp.co.cyvabex.tigerrunner.basecode.common.Common;
import jp.co.cyvabex.tigerrunner.basecode.common.Config;
import jp.co.cyvabex.tigerrunner.basecode.common.SoundManager;

public class trampolineApp extends Application{
	
	private SoundManager mSoundManager;

	@Override
	public void onCreate() {
		super.onCreate();
		Config.isSoundEnable = Common.GetPreferByBoolean(this, "sound");
		mSoundManager = new SoundManager(getApplicationContext(), Config.isSoundEnable);	
	}
	
	public SoundManager getSoundManager() {
		// If the manager was set to null, a new one is created with the current sound flag.
		if (mSoundManager == null) {
			mSoundManager = new SoundManager(getApplicationContext(), Config.isSoundEnable);
		}
		
		return mSoundManager;
	}

	public void setSoundManager(SoundManager mSoundManager) {
		this.mSoundManager = mSoundManager;
	}
}
