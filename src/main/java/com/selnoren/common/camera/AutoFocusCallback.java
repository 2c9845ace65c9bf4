/*
 * Handles camera autofocus completion by clearing its own focusing flag and, if a handler and
 * message code were set with setHandler, sending that message back after a fixed delay; with no
 * handler it only logs the event.
 */
package com.selnoren.common.camera;

import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

public class AutoFocusCallback implements Camera.AutoFocusCallback {

	private static final String TAG = AutoFocusCallback.class.getSimpleName();

	/**
	 * Delay of 3050 ms between focus completion and delivery of the handler message.
	 */
	private static final long AUTOFOUCS_INTERVAL_MS = 3050L;
	private Handler mHandler;
	private int mMessage;
	
	private boolean isFocusing;

	public AutoFocusCallback() {
	}

	public void setHandler(Handler autoFocusHandler, int autoFocusMessage) {
		this.mHandler = autoFocusHandler;
		this.mMessage = autoFocusMessage;
	}

	@Override
	public void onAutoFocus(boolean success, Camera camera) {
		
	    if (mHandler != null) {
	    	// The message carries only the code given to setHandler, with no payload and no focus
	    	// result.
	    	final Message msg = mHandler.obtainMessage(mMessage);
	    	mHandler.sendMessageDelayed(msg, AUTOFOUCS_INTERVAL_MS);
	    } else {
	    	Log.d(TAG, "Got auto callback, but no handler for it");
	    }
		// Cleared whether or not focus succeeded and whether or not a handler was set.
		setFocusing(false);
	}
	
	public void setFocusing(boolean isFocusing) {
		this.isFocusing = isFocusing;		
	}
	
	public boolean getFocusing() {
		return isFocusing;
	}

}
