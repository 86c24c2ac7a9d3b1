/*
 * Wraps a SoundPool for short effects. initSounds must be called first, since it creates the pool,
 * the index map and the audio service that the other two methods use. addSound files each loaded
 * resource under an index that the caller picks, and playSound looks that index up.
 */
package com.norvino.mdev;

import java.util.HashMap;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

public class SoundManager {

	private SoundPool mSoundPool;
	private HashMap<Integer, Integer> mSoundPoolMap;
	private AudioManager mAudioManager;
	private Context mContext;

	public void initSounds(Context theContext) {
		mContext = theContext;
		// The pool plays at most four sounds at once, on the music stream.
		mSoundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
		mSoundPoolMap = new HashMap<Integer, Integer>();
		mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
	}

	/**
	 * Loads the raw resource soundID and files it under index, the number playSound takes.
	 */
	public void addSound(int index, int soundID) {
		// SoundPool loads in the background, so a sound played right after addSound may not be
		// heard.
		mSoundPoolMap.put(index, mSoundPool.load(mContext, soundID, 1));
	}

	/**
	 * Plays the sound filed under index once, at the music stream's current volume.
	 */
	public void playSound(int index) {
		// The cast comes before the division, so this is not integer division; for example 6 of 15
		// steps gives 0.4, not 0.
		float streamVolume = (float) mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
				/ mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		// An index that was never added gives null, and unboxing it to int throws a
		// NullPointerException. The arguments mean priority 1, no loop and normal rate.
		mSoundPool.play(mSoundPoolMap.get(index), streamVolume, streamVolume, 1, 0, 1f);
	}
}
