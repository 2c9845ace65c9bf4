// Stand-in for the WeChat SDK's WXAPIFactory: a share service that stands in for WeChat itself; nothing is sent anywhere.
package com.tencent.mm.sdk.openapi;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

public class WXAPIFactory {

    private static final String WX_PACKAGE = "com.tencent.mm";
    private static final String EXTRA_COMMAND_TYPE = "wxapi_command_type";
    private static final String EXTRA_TRANSACTION = "wxapi_transaction";
    private static final String EXTRA_ERR_CODE = "wxapi_err_code";
    private static final String EXTRA_ERR_STR = "wxapi_err_str";

    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, false);
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new WXApi(context, appId);
    }

    private static class WXApi implements IWXAPI {

        private final Context mContext;
        private String mAppId;
        private boolean mRegistered;

        WXApi(Context context, String appId) {
            mContext = context;
            mAppId = appId;
        }

        @Override
        public boolean registerApp(String appId) {
            if (!TextUtils.isEmpty(appId)) {
                mAppId = appId;
            }
            mRegistered = !TextUtils.isEmpty(mAppId);
            return mRegistered;
        }

        @Override
        public boolean isWXAppInstalled() {
            try {
                mContext.getPackageManager().getPackageInfo(WX_PACKAGE, 0);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }

        @Override
        public boolean isWXAppSupportAPI() {
            return isWXAppInstalled();
        }

        /**
         * Takes a message for WeChat, as WeChat would, and replies the way WeChat does: it starts
         * the app's <package>.wxapi.WXEntryActivity with the reply, which handleIntent reads back.
         * The reply is ERR_OK for a message that carries a web page address, ERR_COMM otherwise.
         * Returns false when the app is not registered or has no entry activity.
         */
        @Override
        public boolean sendReq(BaseReq req) {
            if (!mRegistered || !(req instanceof SendMessageToWX.Req)) {
                return false;
            }
            boolean ok = ((SendMessageToWX.Req) req).checkArgs();
            Intent intent = new Intent();
            intent.setClassName(mContext, mContext.getPackageName() + ".wxapi.WXEntryActivity");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(EXTRA_COMMAND_TYPE, req.getType());
            intent.putExtra(EXTRA_TRANSACTION, req.transaction);
            intent.putExtra(EXTRA_ERR_CODE, ok ? BaseResp.ErrCode.ERR_OK : BaseResp.ErrCode.ERR_COMM);
            intent.putExtra(EXTRA_ERR_STR, ok ? null : "message has no web page address");
            try {
                mContext.startActivity(intent);
                return true;
            } catch (ActivityNotFoundException e) {
                return false;
            }
        }

        /**
         * Hands what WeChat sent in intent to handler: a reply to a message goes to onResp, any
         * other command to onReq. Returns false for an intent that did not come from WeChat.
         */
        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            if (intent == null || !intent.hasExtra(EXTRA_COMMAND_TYPE)) {
                return false;
            }
            final int type = intent.getIntExtra(EXTRA_COMMAND_TYPE, 0);
            if (type == SendMessageToWX.COMMAND_SENDMESSAGE_TO_WX) {
                SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
                resp.transaction = intent.getStringExtra(EXTRA_TRANSACTION);
                resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_COMM);
                resp.errStr = intent.getStringExtra(EXTRA_ERR_STR);
                handler.onResp(resp);
            } else {
                BaseReq req = new BaseReq() {
                    @Override
                    public int getType() {
                        return type;
                    }
                };
                req.transaction = intent.getStringExtra(EXTRA_TRANSACTION);
                handler.onReq(req);
            }
            return true;
        }
    }
}
