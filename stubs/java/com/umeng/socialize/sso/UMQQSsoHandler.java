// Stand-in for the Umeng social SDK's QQ sign-on handler (request code 5658).
package com.umeng.socialize.sso;

import android.app.Activity;

public class UMQQSsoHandler extends UMSsoHandler {

    public UMQQSsoHandler(Activity activity, String appId, String appKey) {
        super(activity, appId, appKey);
    }

    @Override
    public int getRequestCode() {
        return 5658;
    }

    @Override
    protected String getClientPackage() {
        return "com.tencent.mobileqq";
    }
}
