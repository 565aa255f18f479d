/*
 * Plays sound through Android's MediaPlayer and scales playback to the device's music stream
 * volume. One player loops the background track and stays in use until stopBackground releases it.
 * A second player is rebuilt on every playEffect call for a short effect. Player gain is always
 * stream volume divided by the stream maximum, so volume 9 of 15 plays at 0.6. The chosen
 * background resource is kept in currentBackground, so onResume can rebuild the player that
 * onPause released, and cleanup clears it.
 */
package jp.co.cyvabex.tigerrunner.basecode.common;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

public class SoundManager {
	
	private AudioManager mAudioManager;
	private MediaPlayer mpBackground;
	private MediaPlayer mpEffect;
	
	public Context mContext;
	private float maxVolume;
	private float curVolume;
	/**
	 * -1 means no track has been chosen; playBackground(-1) replays the stored track instead of
	 * changing it.
	 */
	private int currentBackground = -1;
	private boolean isSoundEnable = true;
	
	public SoundManager(Context context, boolean enable){
		mContext = context;
		mAudioManager = (AudioManager) mContext
				.getSystemService(Context.AUDIO_SERVICE);
		
		 // Read once here; every later gain divides by this to map the stream level into the 0..1
		 // range.
		 this.maxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		 this.curVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		 
		 // During construction no background player exists yet, so this only stores the flag.
		 this.setSoundEnable(enable);
	}
	
	public boolean isSoundEnable() {
		return isSoundEnable;
	}

	public void setSoundEnable(boolean enable) {
		this.isSoundEnable = enable;
		// if a background player exists, mute it or restore its volume
		if (this.mpBackground != null) {
			// A disabled state gives 0, so the player keeps running silently instead of being
			// released.
			final float newVolume = this.isSoundEnable ? mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC) : 0f;
			mpBackground.setVolume(newVolume / this.maxVolume
	                   , newVolume / this.maxVolume);
		}
	}

	/**
	 * Update effect sound.
	 * 
	 * @param id
	 *            the ID of the sound to play
	 */
	public void playEffect(final int id) {
		if (isSoundEnable) {
			// when sound effect has been already playing. Stop current playing
			// sound effect
			try {
				// An effect that already finished was released and nulled by its completion
				// listener, so only one that is still playing needs stopping here.
				if (mpEffect != null && mpEffect.isPlaying()) {
					mpEffect.stop();
					mpEffect.release();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			mpEffect = null;

			// Create new sound effect
			mpEffect = MediaPlayer.create(mContext, id);

			// This is an int divided by the float maxVolume, so the division is in floating point
			// and does not truncate to 0.
			final int currentVolume = mAudioManager
			   	.getStreamVolume(AudioManager.STREAM_MUSIC);
			mpEffect
					.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

						public void onPrepared(MediaPlayer mp) {
							mpEffect.setVolume(currentVolume / maxVolume, currentVolume
									/ maxVolume);
							mpEffect.start();
						}
					});

			mpEffect
					.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

						// Nulling the field lets stopEffect and the next playEffect see that no
						// effect is active.
						public void onCompletion(MediaPlayer mp) {
							mpEffect.stop();
							mpEffect.release();
							mpEffect = null;
						}
					});

			// create() returns a prepared player, so the prepared listener never fires: start here.
			mpEffect.setVolume(currentVolume / maxVolume, currentVolume / maxVolume);
			mpEffect.start();
		}
	}

	/**
	 * Update background sound.
	 * 
	 * @param id
	 *            the ID of the sound to play.
	 */
	public void playBackground(final int id) {
		
		// Any id other than -1 replaces the remembered track before the player is checked.
		if (id != -1) {
			this.currentBackground = id;
		}

		final int currentVolume = mAudioManager
				.getStreamVolume(AudioManager.STREAM_MUSIC);

		// When sound is off, the player is released rather than muted, and the next enabled call
		// rebuilds it from currentBackground.
		if (!isSoundEnable) {
			this.stopBackground();
		} else {
			// check whether background player is created
			if (mpBackground == null) {
				// Create new background sound
				this.mpBackground = MediaPlayer.create(mContext, this.currentBackground);

				mpBackground.setLooping(true);
			}

			mpBackground.setVolume(currentVolume / maxVolume,
					currentVolume / maxVolume);
			
			// This skips start() so a track that is already playing is not restarted, and only its
			// volume is refreshed.
			if (!mpBackground.isPlaying()) {
				mpBackground.start();
			}

		}

	}

	/**
	 * Update when the sound settings change. Updates background music.
	 */
	public void updateVolume() {
		// This takes the enable flag from Config. Unlike setSoundEnable, it changes the background
		// gain only while that player is playing.
		this.isSoundEnable = Config.isSoundEnable;
		final int newVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

		this.curVolume = newVolume;
		
		// The level just read is written back with flags 0, so no system volume UI is shown.
		mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (int)this.curVolume, 0);

		if (mpBackground != null) {

			if (mpBackground.isPlaying()) {
				if (this.isSoundEnable) {
					mpBackground.setVolume(newVolume / maxVolume, newVolume
							/ maxVolume);

				} else {
					mpBackground.setVolume(0, 0);

				}
			}
		}
		

		// Publishes the stream level for other code. getVolumeMusic returns this value, not a live
		// reading.
		Config.soundVolume = this.curVolume;

	}

	public void onPause() {
		this.stopBackground();
	}

	public void onResume() {
		if(this.currentBackground != -1 && mContext != null){
			this.playBackground(this.currentBackground);
		}

	}

	public void stopEffect() {
		if (mpEffect != null && mpEffect.isPlaying()) {

			mpEffect.stop();
			mpEffect.release();
		}
		mpEffect = null;
	}

	public void stopBackground() {
		// The player is stopped only if it is playing, but released whenever it exists, so a
		// paused or stopped player is also freed.
		if (mpBackground != null && mpBackground.isPlaying()) {
			mpBackground.stop();
		}
		if (mpBackground != null) {
			mpBackground.release();
		}
		mpBackground = null;
	}

	public void cleanup() {
		this.stopEffect();
		this.stopBackground();
		// Resetting to -1 makes a later onResume skip restarting the background.
		this.currentBackground = -1;
	}

	// ---------------------- GETTER --------------------------/

	public float getVolumeMusic() {
		return this.curVolume;

	}

	public float getMaxVolumeMusic() {
		return this.maxVolume;
	}
	
	// ---------------------------------------------------------
	
	public int getCurrentBackground() {
		return currentBackground;
	}

	public void setCurrentBackground(int currentBackground) {
		this.currentBackground = currentBackground;
	}

}
