/*
 * Starts the card-capture PreviewActivity for a result and registers receivers for scan results on
 * the application's local broadcast manager. One lazily created instance is shared through
 * getInstance.
 */
package com.selsator.qijia.business.qijia.manager;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;

import com.selsator.qijia.application.EntPlusApplication;
import com.selnoren.common.cardcapture.PreviewActivity;

public class ScanManager {

	private static ScanManager scanManager;
	public static ScanManager getInstance(){
		if(scanManager == null){
			scanManager = new ScanManager();
		}
		return scanManager;
	}
	
	/**
	 * Activities that receive the capture result match this request code in onActivityResult.
	 */
	public static final int REQUESTCODE_RYSDK = 304;
	
	public void startScan(Activity mActivity){
		Intent intent = new Intent(mActivity, PreviewActivity.class);
		mActivity.startActivityForResult(intent, REQUESTCODE_RYSDK);
	}
	
	public void registerScanResultReceiver(BroadcastReceiver scanResultReceive){
		IntentFilter filter = new IntentFilter();
		// Receivers get only local broadcasts whose action is Scan_Result, and the default
		// category is added to the filter.
		filter.addAction("Scan_Result");
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		EntPlusApplication.getLocalBroadcastManager().registerReceiver(scanResultReceive, filter);
	}
}
