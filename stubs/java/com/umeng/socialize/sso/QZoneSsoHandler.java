// Stand-in for the Umeng social SDK's QZone sign-on handler, which goes through the QQ client.
package com.umeng.socialize.sso;

import android.app.Activity;

public class QZoneSsoHandler extends UMSsoHandler {

    public QZoneSsoHandler(Activity activity, String appId, String appKey) {
        super(activity, appId, appKey);
    }

    @Override
    public int getRequestCode() {
        return 5657;
    }

    @Override
    protected String getClientPackage() {
        return "com.tencent.mobileqq";
    }
}
