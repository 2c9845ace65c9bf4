/*
 * Relays camera preview frames into a handler's message queue, so the frame bytes reach whatever
 * thread owns that handler; until setHandler is called, each frame is only logged and dropped.
 */
package com.selnoren.common.camera;

import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

/**
 * One-shot preview callback that hands the frame's bytes, as the message's obj, to the handler
 * set last, under the message code set with it.
 */
public class PreviewCallback implements Camera.PreviewCallback {

	private static final String TAG = PreviewCallback.class.getSimpleName();

	private Handler mHandler;
	private int mMessage;

	/**
	 * Both values are replaced together, so a later call sends every following frame to the new
	 * handler under the new code.
	 */
	public void setHandler(Handler previewHandler, int previewMessage) {
		this.mHandler = previewHandler;
		this.mMessage = previewMessage;
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		if (mHandler != null) {
			Message message = mHandler.obtainMessage(mMessage, data);
			message.sendToTarget();
		} else {
			Log.d(TAG, "Got preview callback, but no handler for it");
		}
	}
}
