// Stand-in for the Umeng social SDK's UMSsoHandler: a platform client's sign-on, which needs that client on the device.
package com.umeng.socialize.sso;

import android.content.Context;
import android.content.pm.PackageManager;

import com.umeng.socialize.bean.SocializeConfig;

public abstract class UMSsoHandler {

    private final Context mContext;
    private final String mAppId;
    private final String mAppKey;

    protected UMSsoHandler(Context context, String appId, String appKey) {
        mContext = context.getApplicationContext();
        mAppId = appId;
        mAppKey = appKey;
    }

    public abstract int getRequestCode();

    /** The package of the platform's client app. */
    protected abstract String getClientPackage();

    public void addToSocialSDK() {
        SocializeConfig.getConfig().setSsoHandler(this);
    }

    public boolean isClientInstalled() {
        try {
            mContext.getPackageManager().getPackageInfo(getClientPackage(), 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
