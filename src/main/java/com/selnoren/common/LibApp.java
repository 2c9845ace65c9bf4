/*
 * Application subclass that stores itself for static access and records screen size and density in
 * static fields at startup. It also starts a background thread that makes sure the recognition
 * data file exists at full size, and keeps camera parameters and a capture-preview flag that other
 * screens share.
 */
package com.selnoren.common;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.selnoren.common.camera.CameraParameters;
import com.selnoren.common.util.Constants;
import com.selnoren.common.util.FileHelper;
import com.selnoren.common.util.L;
import com.selnoren.common.util.Res;

import java.io.File;
import java.io.IOException;

public class LibApp extends Application {
	private static final String TAG = LibApp.class.getSimpleName();
	
	private boolean bCapPreview;
	private CameraParameters mCameraParameters;
	private static LibApp thiz;
	public static boolean bRefreshContactData = false;
	public static int sHeight = 0;
	public static int sWidth = 0;
	public static float sDensity;
	
	public static LibApp get() {
		return thiz;
	}
	
	public void onCreate() {
		super.onCreate();
		// get() returns null until this line has run.
		thiz = this;
       
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE); 
		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm); 
		// Height holds the longer side and width the shorter, whatever the orientation; a
		// 1920x1080 landscape screen still gives sWidth 1080 and sHeight 1920.
		sHeight = Math.max(dm.heightPixels, dm.widthPixels);
		sWidth = Math.min(dm.heightPixels, dm.widthPixels);
		L.i(TAG, "screen size : <" + sWidth + " - " + sHeight + ">");
		sDensity = dm.density;
		
		//复制识别数据文件
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				 // The network check only logs, and its result has no effect on loading.
				 checkAndLoadData();
				 if(isNetworkAvaiable()) {
					 L.d(TAG, "netWork");
				 }
			}
		}).start();
	}
	
	public CameraParameters getCameraParameters() {
		return mCameraParameters;
	}

	public void setCameraParameters(CameraParameters cameraParameters) {
		this.mCameraParameters = cameraParameters;
	}

	public void setCapPreview(boolean bCapPreview) {
		this.bCapPreview = bCapPreview;
	}

	public boolean getCapPreview() {
		return this.bCapPreview;
	}

	public void checkAndLoadData(){
		L.start();
		
		File data = new File(Constants.RECOG_DATA_PATH);
		
		// 9 * 1024 * 1024 的数据文件，确定如果不匹配，删除重新复制
		if (!data.exists() || data.length() < 9*1024*1024) {
			
			if(data.exists()){
				data.delete();
			}
			
			try {
				data.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
			
			// If createNewFile threw, exists() is false here and the copy is skipped.
			if (data != null && data.exists()) {
				FileHelper.copyFile(get().getResources().openRawResource(Res.get().getRaw("data")), data);
			}
		}
		
		L.end();
	}
	
	/**
     * 判断网络是否连接
     * @return
     */
    public boolean isNetworkAvaiable() {
        ConnectivityManager connMgr = (ConnectivityManager)
        this.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        return ((networkInfo != null) && networkInfo.isConnected());
    }

}
