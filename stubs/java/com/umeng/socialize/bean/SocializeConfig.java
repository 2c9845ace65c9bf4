// Stand-in for the Umeng social SDK's SocializeConfig: the sign-on handlers added to the SDK, by request code.
package com.umeng.socialize.bean;

import android.util.SparseArray;

import com.umeng.socialize.sso.UMSsoHandler;

public class SocializeConfig {

    private static final SocializeConfig sConfig = new SocializeConfig();

    private final SparseArray<UMSsoHandler> mSsoHandlers = new SparseArray<UMSsoHandler>();

    public static SocializeConfig getConfig() {
        return sConfig;
    }

    public void setSsoHandler(UMSsoHandler handler) {
        mSsoHandlers.put(handler.getRequestCode(), handler);
    }

    /** The handler added for requestCode, or null when none was. */
    public UMSsoHandler getSsoHandler(int requestCode) {
        return mSsoHandlers.get(requestCode);
    }
}
