/*
 * Plays short sound clips keyed by single characters through one SoundPool, using a static table
 * that maps the digits and "m" to raw resources. getInstance builds the singleton and that table.
 * initSounds must run with a Context before loadSounds or addSound, because it creates the pool
 * and the per-key load map. The play methods look a key up in the load map and play it at a volume
 * scaled from the music stream. Each stream id goes onto a queue that a Handler task reads after a
 * delay to stop a sound. asyn_playMutilSounds plays a sequence on a worker thread, coordinated
 * with other calls through the _stopPlay and IsPlaying flags.
 */
package com.selnoren.common.sound;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Handler;

import com.selnoren.common.util.L;
import com.selnoren.common.util.Res;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

public class SoundManager {
	private static SoundManager _instance;
	private SoundPool _soundPool;
	private HashMap<String, Integer> _soundPoolMap;
	private static HashMap<String, Integer> _allSoundMap;
	private AudioManager _audioManager;
	private Context _context;
	/**
	 * new Handler() binds to the Looper of the thread that first builds the instance, so delayed
	 * stop tasks run on that thread.
	 */
	private Handler _handler = new Handler();
	private boolean _stopPlay;
	private Vector<Integer> _killSoundQueue = new Vector<Integer>();

	/**
	 * Milliseconds before a posted stop task runs.
	 */
	private long delay = 1000;
	/**
	 * Pause in milliseconds after each clip in multi-sound playback; asyn_playMutilSounds also
	 * waits this long before starting.
	 */
	private long seperateTime = 700;
	/**
	 * Playback rate passed to SoundPool.play, where 1 is normal speed.
	 */
	private float rate = 1f;

	public final static String A_TO_G = "abcdefg";
	public final static String H_TO_N = "higklmn";
	public final static String O_TO_T = "opqrst";
	public final static String U_TO_V = "uvwxyz";
	public final static String ZORE_TO_9 = "0123456789";
	public final static String ZORE_TO_9_MUTE = "0123456789m";

	private SoundManager() {
	}

	/**
	 * The character table is filled only when the singleton is created, so after cleanup nulls
	 * _instance the next call rebuilds both.
	 */
	public static synchronized SoundManager getInstance() {
		if (_instance == null) {
			_instance = new SoundManager();

			_allSoundMap = new HashMap<String, Integer>();
			_allSoundMap.put("0", Res.get().getRaw("hanyushuzi_0"));
			_allSoundMap.put("1", Res.get().getRaw("hanyushuzi_1"));
			_allSoundMap.put("2", Res.get().getRaw("hanyushuzi_2"));
			_allSoundMap.put("3", Res.get().getRaw("hanyushuzi_3"));
			_allSoundMap.put("4", Res.get().getRaw("hanyushuzi_4"));
			_allSoundMap.put("5", Res.get().getRaw("hanyushuzi_5"));
			_allSoundMap.put("6", Res.get().getRaw("hanyushuzi_6"));
			_allSoundMap.put("7", Res.get().getRaw("hanyushuzi_7"));
			_allSoundMap.put("8", Res.get().getRaw("hanyushuzi_8"));
			_allSoundMap.put("9", Res.get().getRaw("hanyushuzi_9"));
			
			_allSoundMap.put("m", Res.get().getRaw("mute"));

		}
		return _instance;
	}

	public void initSounds(Context theContext) {
		_context = theContext;
		// The pool allows one simultaneous stream on the music stream type.
		_soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
		_soundPoolMap = new HashMap<String, Integer>();
		_audioManager = (AudioManager) _context
				.getSystemService(Context.AUDIO_SERVICE);
	}

	public void addSound(String key, int SoundID) {
		// Duplicate keys are ignored, so each resource is loaded once per key; SoundPool.load
		// returns a sound id while loading continues in the background.
		if (!_soundPoolMap.containsKey(key)) {
			_soundPoolMap.put(key, _soundPool.load(_context, SoundID, 1));
		}
	}

	public void playSound(String key) {
		float streamVolume = _audioManager
				.getStreamVolume(AudioManager.STREAM_MUSIC);
		// Float division gives a 0 to 1 volume, e.g. level 6 of max 15 gives 0.4 for both
		// channels.
		streamVolume = streamVolume
				/ _audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		// Priority 1, loop 0 plays once; a key never added makes get return null and intValue
		// throw a NullPointerException.
		int soundId = _soundPool.play(_soundPoolMap.get(key).intValue(),
				streamVolume, streamVolume, 1, 0, rate);
		_killSoundQueue.add(soundId);

		// After delay ms the head of the queue is read, not removed, and that stream is stopped.
		_handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (!_killSoundQueue.isEmpty())
					_soundPool.stop(_killSoundQueue.firstElement());
			}
		}, delay);
	}

	public void stopPlay() {
		// Loops check this flag only after a played clip's pause.
		_stopPlay = true;
	}

	/**
	 * Set by the worker thread while it runs, so a second call does not start another worker.
	 */
	private boolean IsPlaying = false;

	public void asyn_playMutilSounds(final char[] input_keys) {
		// Raising the flag, then sleeping, gives a running worker one pause to see it and leave
		// its loop before IsPlaying is checked.
		this._stopPlay = true;// signal any running playback loop to stop

		try {
			// Blocks the calling thread, 700 ms at the default setting.
			Thread.sleep(seperateTime);
		} catch (InterruptedException e1) {
			e1.printStackTrace();
		}
		if (IsPlaying == true) {
			return;
		}
		L.i("StopPlay", "start a thread");
		Thread t = new Thread(new Runnable() {

			@Override
			public void run() {
				IsPlaying = true;
				float streamVolume = SoundManager.this._audioManager
						.getStreamVolume(AudioManager.STREAM_MUSIC);
				streamVolume = streamVolume
						/ SoundManager.this._audioManager
								.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
				// The flag is cleared only once the worker starts, so a stop raised earlier has no
				// effect on this run.
				_stopPlay = false;
				for (char key : input_keys) {
					String str = String.valueOf(key);
					L.i("StopPlay", "str to play:" + str);
					L.d("playMutilSounds", str);
					// Characters that were never loaded are skipped with no pause.
					if (SoundManager.this._soundPoolMap.containsKey(str)) {
						L.i("StopPlay", "str played:" + str);
						int soundId = SoundManager.this._soundPool.play(
								SoundManager.this._soundPoolMap.get(str)
										.intValue(), streamVolume, streamVolume,
								1, 0, rate);
						try {
							// Each played clip gets a full slot, so "123" takes about 3 × 700 =
							// 2100 ms at the default.
							Thread.sleep(SoundManager.this.seperateTime);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						SoundManager.this._killSoundQueue.add(soundId);
						// The stop check follows the pause and queueing, so the current clip is
						// never cut short by this loop.
						if (SoundManager.this._stopPlay) {
							break;
						}
					}
				}
				SoundManager.this._handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						if (!SoundManager.this._killSoundQueue.isEmpty())
							SoundManager.this._soundPool
									.stop(SoundManager.this._killSoundQueue
											.firstElement());
					}
				}, SoundManager.this.delay);
				// Cleared after the stop task is posted; only then can a new call start a worker.
				IsPlaying = false;
				L.i("StopPlay", "End of Thread ! ");
			}
		});
		t.start();

	}

	public void playLoopedSound(String key) {
		float streamVolume = _audioManager
				.getStreamVolume(AudioManager.STREAM_MUSIC);
		streamVolume = streamVolume
				/ _audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		final int soundId = _soundPool.play(_soundPoolMap.get(key).intValue(),
				streamVolume, streamVolume, 1, -1, rate);
		_killSoundQueue.add(soundId);

		// The looped sound itself is stopped, not the oldest one queued.
		_handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				_soundPool.stop(soundId);
			}
		}, delay);
	}

	/**
	 * Runs on the caller's thread and blocks it for each pause; an interrupt during a sleep
	 * propagates to the caller.
	 */
	public void playMutilSounds(char[] keys) throws InterruptedException {

		float streamVolume = _audioManager
				.getStreamVolume(AudioManager.STREAM_MUSIC);
		streamVolume = streamVolume
				/ _audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		this._stopPlay = false;
		for (char key : keys) {
			String str = String.valueOf(key);
			L.d("playMutilSounds", str);
			if (_soundPoolMap.containsKey(str)) {
				int soundId = _soundPool.play(_soundPoolMap.get(str)
						.intValue(), streamVolume, streamVolume, 1, 0, rate);
				Thread.sleep(seperateTime);
				_killSoundQueue.add(soundId);
				if (_stopPlay) {
					break;
				}
			}
		}

		// Stop the first queued sound after the delay.
		_handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (!_killSoundQueue.isEmpty())
					_soundPool.stop(_killSoundQueue.firstElement());
			}
		}, delay);
	}

	public void loadSounds(String sentence) {
		// Lowercasing lets "M" match the "m" entry; only characters present in the table are
		// loaded.
		sentence = sentence.toLowerCase();
		String[] array = sentence.split("");
		
		for (String ch : array) {
			// Splitting on the empty pattern can yield an empty leading element, which is skipped.
			if(ch.equals("")) continue;
			if (_allSoundMap.containsKey(ch)) {
				this.addSound(ch, _allSoundMap.get(ch));
			}
		}
	}

	public void stopSound(int index) {
		// Looks up the map by the String form of the index, matching the map's String keys.
		_soundPool.stop(_soundPoolMap.get(String.valueOf(index)).intValue());
	}

	/**
	 * The next getInstance returns a fresh manager that needs initSounds again before use.
	 */
	public void cleanup() {
		_soundPool.release();
		_soundPool = null;
		_soundPoolMap.clear();
		_audioManager.unloadSoundEffects();
		_instance = null;

	}

	/**
	 * Unloads every loaded sound and empties the queue and map but keeps the pool, so loadSounds
	 * can load a new set.
	 */
	public void unloadAllSoundsIn() {

		if (_soundPoolMap.size() > 0) {
			Iterator iter = _soundPoolMap.keySet().iterator();
			while (iter.hasNext()) {
				String key = (String) iter.next();
				_soundPool.unload(_soundPoolMap.get(key));
			}
		}
		
		_killSoundQueue.clear();
		_soundPoolMap.clear();
	}

	public void setVoiceSpeed(int _iSpeedVal) {
		// Only the sign matters: positive gives 1.2, negative 0.8, zero 1.
		if (_iSpeedVal > 0) {
			rate = 1.2f;
		} else if (_iSpeedVal < 0) {
			rate = 0.8f;
		} else {
			rate = 1f;
		}
	}

	public void setVoiceSpeed_float(float val) {
		rate = val;
	}

	public void setVoiceDelay(int val) {
		// Only the sign matters: positive gives 700 ms, negative 400 ms, zero 500 ms.
		if (val > 0) {
			seperateTime = 700;
		} else if (val < 0) {
			seperateTime = 400;
		} else {
			seperateTime = 500;
		}
	}

	public void setVoiceDelay_ms(int val) {
		seperateTime = (long) val;
	}

	public void LowerVolume() {
		// Moves the music stream one step and shows the system volume UI; RaiseVolume does the
		// same upward.
		_audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
				AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
	}

	public void RaiseVolume() {
		_audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
				AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
	}

}
