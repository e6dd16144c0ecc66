/*
 * Plays short sounds through one static SoundPool on the music stream, shared by the whole
 * process. init creates the pool and the audio manager. prepareSound loads each resource and maps
 * its resource id to a pool sound id, which playSound and stopSound look up. cleanup releases
 * everything, so init must run again before further use.
 */
package com.solsadex.android.utils.misc;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.SparseIntArray;

/**
 * A class that helps playing sounds. Sound playing is only possible after
 * {@link #init(Activity)} or {@link #init(Activity, int)} was called and before
 * {@link #cleanup()} is called.
 * 
 */

public class SoundManager {

	/**
	 * Maps each resource id to the sound id returned by SoundPool.load.
	 */
	private static final SparseIntArray SOUNDS = new SparseIntArray();
	// The stream that each sound last played on; pause takes a stream id, not a sound id.
	private static final SparseIntArray STREAMS = new SparseIntArray();
	private static AudioManager audioManager;
	private static SoundPool soundPool;

	public static void init(Activity activity) {
		init(activity, 1);
	}

	public static void init(Activity activity, int maxStreams) {
		activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);

		// Only the first init after cleanup creates the pool, so maxStreams from later init calls
		// is ignored until cleanup.
		if (soundPool == null) {
			soundPool = new SoundPool(maxStreams, AudioManager.STREAM_MUSIC, 0);
		}
		if (audioManager == null) {
			audioManager = (AudioManager) activity
					.getSystemService(Context.AUDIO_SERVICE);
		}
	}

	public static void prepareSound(Context context, int soundResourceId) {
		if (soundPool == null || audioManager == null) {
			throw new IllegalStateException("Sound Manager not initialized");
		}

		int soundID = soundPool.load(context, soundResourceId, 1);
		SOUNDS.put(soundResourceId, soundID);
	}

	public static void playSound(int soundResourceId) {
		playSound(soundResourceId, 0);
	}

	public static void playSound(int soundResourceId, int loopFlag) {
		if (soundPool == null || audioManager == null) {
			throw new IllegalStateException("Sound Manager not initialized");
		}

		Integer soundId = SOUNDS.get(soundResourceId);
		if (soundId != null) {

			// Sounds play only when the ringer is in normal mode. Silent and vibrate modes skip
			// playback and leave STREAMS unchanged.
			if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
				int streamVolume = audioManager
						.getStreamVolume(AudioManager.STREAM_MUSIC);
				// The loop flag is passed through unchanged; SoundPool treats 0 as play once and
				// -1 as loop forever.
				STREAMS.put(soundResourceId, soundPool.play(soundId, streamVolume,
						streamVolume, 1, loopFlag, 1f));
			}
		}
	}

	public static void stopSound(int soundResourceId) {
		if (soundPool == null || audioManager == null) {
			return;
		}
		// Only the stream from the most recent play of this resource is paused. Before init this
		// method does nothing, whereas playSound throws.
		Integer streamId = STREAMS.get(soundResourceId);
		if (streamId != null) {
			soundPool.pause(streamId);
		}
	}

	public static void cleanup() {
		if (soundPool != null) {
			soundPool.release();
			soundPool = null;
		}
		SOUNDS.clear();
		STREAMS.clear();
		audioManager = null;
	}

}
