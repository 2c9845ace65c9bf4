/*
 * Wraps Android TextToSpeech and reports readiness through its own no-argument OnInitListener. The
 * constructor checks whether any activity handles ACTION_CHECK_TTS_DATA. If one does, it creates
 * the engine and the listener fires from onInit once the engine finishes. Otherwise, or if the
 * check throws, the listener fires at once with no engine, and speak and stop then do nothing.
 * onInit records the engine name, language and prepared flag, which the getters return.
 */
package com.selnoren.common.sound;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.speech.tts.TextToSpeech;

import com.selnoren.common.util.L;

public class TextToSpeechManager implements TextToSpeech.OnInitListener {
	private final String TAG = TextToSpeech.class.getSimpleName();
	private TextToSpeech mTts;
	public final static String DEFAULT = "str_default";
	public final static String LOWER_VERSION = "str_lower_version";
	public final static String EMPTY = "str_empty";
	private OnInitListener mOnInitListener;
	private String engineName = EMPTY;
	private String engineLanguage = EMPTY;
	private boolean isPrepared = false;

	public TextToSpeechManager(Context context, OnInitListener onInitListener) {
		mOnInitListener = onInitListener;

		try {
			PackageManager pm = context.getPackageManager();
			Intent intent = new Intent();
			intent.setAction(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA);
			// A non-empty result means a TTS data-check activity exists, so an engine can be
			// created.
			if (pm.queryIntentActivities(intent, 0).size() != 0) {
				init(context, onInitListener);
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		mOnInitListener.onInit();
	}

	public void init(Context context, OnInitListener onInitListener) {
		// A second call logs and keeps the existing engine.
		if (mTts == null) {
			L.d(TAG, "mTts init");
			mTts = new TextToSpeech(context, this);
		} else {
			L.d(TAG, "unable to init ,mTts already exist");
		}
	}

	public void speak(String str) {
		if (mTts != null) {
			L.d(TAG, "mTts speak");
			// QUEUE_FLUSH drops whatever is queued or speaking before this text.
			mTts.speak(str, TextToSpeech.QUEUE_FLUSH, null);
		}
	}

	public void stop() {
		if (mTts != null) {
			mTts.stop();
		}
	}

	public void shutdown() {
		if (mTts != null) {
			mTts.shutdown();
		}
		mTts = null;
	}
	
	/**
	 * Unlike shutdown, stops speech first; both null mTts so init can create a new engine.
	 */
	public void destroy() {
		if (mTts != null) {
			mTts.stop();
			mTts.shutdown();
		}
		mTts = null;
	}

	@Override
	public void onInit(int status) {
		L.d(TAG, "mTts onInit");
		if (status == TextToSpeech.SUCCESS && mTts != null) {
			// getDefaultEngine needs API level 8 (FROYO); older systems record EMPTY.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
				if (mTts.getDefaultEngine() != null
						&& mTts.getDefaultEngine() != "") {
					engineName = mTts.getDefaultEngine();
				} else {
					engineName = EMPTY;
				}
			} else {
				engineName = EMPTY;
			}
			if (mTts.getLanguage() != null
					&& mTts.getLanguage().toString() != "") {
				engineLanguage = mTts.getLanguage().toString();
			} else {
				engineLanguage = EMPTY;
			}
			L.d(TAG, "engineLanguage " + engineLanguage);
			isPrepared = true;
		} else {
			L.d(TAG, "mTts init failed");
			isPrepared = false;
		}
		// Called on success and failure alike, so listeners should check getIsPrepared.
		mOnInitListener.onInit();
	}

	public String getEngineName() {
		// A null value is turned into EMPTY, so callers never receive null.
		if (engineName == null) {
			engineName = EMPTY;
		}
		return engineName;
	}

	public String getEngineLanguage() {
		if (engineLanguage == null) {
			engineLanguage = EMPTY;
		}
		return engineLanguage;
	}

	public boolean getIsPrepared() {
		return isPrepared;
	}

	public interface OnInitListener {

		void onInit();
	}

}
