/*
 * Decodes camera preview frames on the decode thread's looper and reports each outcome to the
 * activity's handler. On success it sends what 1 carrying the parsed PreviewResult, and on any
 * failure it sends what 2. Message 4 clears isRunning and quits the current looper, so any
 * messages still queued are ignored.
 */
package com.selnoren.common.cardcapture;

import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.selnoren.common.LibApp;
import com.selnoren.common.util.JsonTool;
import com.selnoren.common.util.L;
import com.selnoren.common.util.PreviewResult;
import com.selnoren.scanner.engine.PreviewEngine;

import java.lang.ref.WeakReference;

public class PreviewDecodeHandler extends Handler {
	private static final String TAG = PreviewDecodeHandler.class.getSimpleName();
	
	/**
	 * Held weakly so a pending decode does not keep the activity alive; once it is collected,
	 * results are dropped.
	 */
	private WeakReference<PreviewActivity> weakReferenceActivity;

	private boolean isRunning = true;
	
	public PreviewDecodeHandler(PreviewActivity activity) {
		weakReferenceActivity = new WeakReference<PreviewActivity>(activity);
	}
	
	@Override
	public void handleMessage(Message message) {
		if (!isRunning) {
			return;
		}
		
		switch (message.what) {
		case 3: // decode a preview frame
			decode((byte[]) message.obj);
			break;
			
		case 4: // stop decoding and quit the looper
			isRunning = false;
			// myLooper() returns the looper of the thread handling this message, which is the
			// decode thread.
			Looper.myLooper().quit();
			break;
			
	    default:
	    	break;
		}
	}

	private void decode(byte[] data) {
		Handler handler = getHandler();
		if (handler == null) {
			return;
		}

		// Needed because the frame's byte array carries no dimensions of its own.
		Camera.Size size = LibApp.get().getCameraParameters().getPreSize();
		
		// A null frame, a null size, null engine output or an unparsable result all fall through
		// to the failure message.
		if (data != null && size != null) {
			String imageInfo = PreviewEngine.get().handlePreImg(data, size.width, size.height);
			if (imageInfo != null) {
				PreviewResult result = JsonTool.parsePreResult(imageInfo);
				if (result != null) {
					// 1: decode succeeded
					Message message = Message.obtain(handler, 1, result);
					message.sendToTarget();
					L.d(TAG, "decode succ");
					return;
				}
			}
		}
		
		L.d(TAG, "decode fail");
		
		// 2: decode failed
		Message message = Message.obtain(handler, 2);
		message.sendToTarget();
	}
	
	private Handler getHandler() {
		if (weakReferenceActivity.get() == null) {
			// With no activity there is no target, so decode sends nothing at all.
			return null;
		}
		
		return weakReferenceActivity.get().getHandler();
	}
}
