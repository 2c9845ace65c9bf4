/*
 * Runs a looper thread that owns a PreviewDecodeHandler, and getHandler blocks callers until run()
 * has created it.
 */
package com.selnoren.common.cardcapture;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.CountDownLatch;

public class PreviewDecodeThread extends Thread {
	
	private PreviewActivity mActivity;
	
	private Handler mHandler;
	
	private final CountDownLatch mHandlerInitLatch;
	
	PreviewDecodeThread(PreviewActivity activity) {
		mActivity = activity;
		mHandlerInitLatch = new CountDownLatch(1);
	}

	Handler getHandler() {
		try {
			mHandlerInitLatch.await();
		} catch (InterruptedException ie) {
		}
		
		return mHandler;
	}
	
	@Override
	public void run() {
		Looper.prepare();
		mHandler = new PreviewDecodeHandler(mActivity);
		// Counts down only after mHandler is assigned, so waiters see the handler.
		mHandlerInitLatch.countDown();
		Looper.loop();
	}
}
