/*
 * Short-lived activity that passes its launching intent to the IWXAPI handler, which calls back
 * onReq or onResp on this class, and then finishes. Requests and responses are reported only
 * through toasts and a log line.
 */
package com.selsator.qijia.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.selsator.qijia.utils.LogUtil;
import com.galdatix.qijia.R;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

	private IWXAPI api;

	private String appID = "YOUR_WECHAT_APP_ID";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wechatshare);
		api = WXAPIFactory.createWXAPI(this, appID, false);
		api.handleIntent(getIntent(), this);
		// Finishing right after dispatch means the layout set above is shown at most briefly.
		finish();
	}
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes getIntent() return this newer intent from now on.
		setIntent(intent);
		api.handleIntent(intent, this);
		Toast.makeText(getApplicationContext(), "收到---onNewIntent", Toast.LENGTH_LONG).show();
	}
	@Override
	public void onReq(BaseReq req) {
		// Request types other than 3 and 4 pass through the switch with no action.
		switch (req.getType()) {
		// COMMAND_GETMESSAGE_FROM_WX
		case 3:
			Toast.makeText(getApplicationContext(), "COMMAND_GETMESSAGE_FROM_WX", Toast.LENGTH_LONG).show();
			break;
			// 从微信发送信息给第三方应用 (COMMAND_SHOWMESSAGE_FROM_WX)
		case 4:
			Toast.makeText(getApplicationContext(), "COMMAND_SHOWMESSAGE_FROM_WX", Toast.LENGTH_LONG).show();
			break;
		}
	}
	/**
	 * 如果第三方程序向微信发送了sendReq的请求，那么onResp会被回调。sendReq请求调用后，会切到微信终端程序界面
	 */
	@Override
	public void onResp(BaseResp resp) {
		LogUtil.Logd(WXEntryActivity.class.getName(), "resp.errCode:" + resp.errCode
				+ ",resp.errStr:" + resp.errStr);
		// Only ERR_OK shows a toast; every other error code is just logged above.
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			Toast.makeText(getApplicationContext(), "分享成功", Toast.LENGTH_LONG).show();
			break;
		}
	}
}
