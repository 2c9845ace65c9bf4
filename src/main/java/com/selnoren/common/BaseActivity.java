/*
 * Base activity that registers each instance with AppManager when created and hands it to
 * AppManager.finishActivity when destroyed. It also offers toast helpers, a cropped screenshot of
 * the content view and a null-safe bitmap recycle.
 */
package com.selnoren.common;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.Window;
import android.widget.Toast;

import com.selsator.qijia.application.AppManager;
import com.selnoren.common.track.IEvent;
import com.selnoren.common.util.ImageTool;

public class BaseActivity extends Activity implements IEvent {	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		AppManager.getAppManager().addActivity(this);
		super.onCreate(savedInstanceState);
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onDestroy() {
		AppManager.getAppManager().finishActivity(this);
		super.onDestroy();
	}

	protected void shortToast(int resid){
		if (Thread.currentThread() != getMainLooper().getThread()){
			throw new IllegalStateException("you must call this method in ui thread");
		}
		Toast.makeText(getApplicationContext(), resid, Toast.LENGTH_SHORT).show();
	}
	
	protected void longToast(int resId) {
		Toast.makeText(getApplicationContext(), resId, Toast.LENGTH_LONG).show();
	}
	
	/**
	 * The top of the visible display frame is taken as the status bar height, and its distance
	 * from the content view's top is cropped off the capture. Example: rect.top 60 and content top
	 * 0 give 60, so a 1080x1920 capture becomes 1080x1860 starting at y 60.
	 */
	protected Bitmap getScreenShot(int layoutRootResid){
		Rect rect = new Rect();
		Window window = getWindow();
		findViewById(layoutRootResid).getWindowVisibleDisplayFrame(rect);
		int statusBarHeight = rect.top;
		int contentViewTop = window.findViewById(Window.ID_ANDROID_CONTENT).getTop();
		int titleBarHeight = Math.abs(contentViewTop - statusBarHeight);
		Bitmap bm = ImageTool.loadBitmapFromView(findViewById(android.R.id.content));
		return Bitmap.createBitmap(bm, 0, titleBarHeight, bm.getWidth(), bm.getHeight() - titleBarHeight);
	}
	
	protected void recycledBitmap(Bitmap bm){
		// Null and already recycled bitmaps are skipped, so calling this twice on the same bitmap
		// is harmless.
		if (bm != null && !bm.isRecycled()) {
			bm.recycle();
		}
	}
	
}
