// Stand-in for the Umeng social SDK's share service: reports a share as done or failed to its listener; nothing is sent anywhere.
package com.umeng.socialize.controller;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMediaObject;
import com.umeng.socialize.sso.UMSsoHandler;

public class UMSocialService {

    private static final int CODE_SUCCESS = 200;
    private static final int CODE_NO_CONTENT = 40000;
    private static final int CODE_NO_CLIENT = 40001;
    private static final int QQ_REQUEST_CODE = 5658;
    private static final int QZONE_REQUEST_CODE = 5657;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final String mDescriptor;
    private String mShareContent;
    private UMImage mShareImage;
    private String mAppWebSite;
    private UMediaObject mShareMedia;

    UMSocialService(String descriptor) {
        mDescriptor = descriptor;
    }

    public void setShareContent(String shareContent) {
        mShareContent = shareContent;
    }

    public void setShareImage(UMImage shareImage) {
        mShareImage = shareImage;
    }

    public void setAppWebSite(String appWebSite) {
        mAppWebSite = appWebSite;
    }

    public void setShareMedia(UMediaObject shareMedia) {
        mShareMedia = shareMedia;
    }

    public SocializeConfig getConfig() {
        return SocializeConfig.getConfig();
    }

    /**
     * Shares what was set to platform. QQ and QZone go through the QQ client, so they need their
     * sign-on handler added and the client installed; the web platforms need neither. The share
     * fails with nothing to share. The listener hears onStart at once and onComplete later on the
     * main thread.
     */
    public void postShare(Context context, final SHARE_MEDIA platform,
            final SocializeListeners.SnsPostListener listener) {
        listener.onStart();
        final int eCode;
        if (TextUtils.isEmpty(mShareContent) && mShareImage == null && mShareMedia == null
                && TextUtils.isEmpty(mAppWebSite)) {
            eCode = CODE_NO_CONTENT;
        } else if (platform == SHARE_MEDIA.QQ && !clientReady(QQ_REQUEST_CODE)
                || platform == SHARE_MEDIA.QZONE && !clientReady(QZONE_REQUEST_CODE)) {
            eCode = CODE_NO_CLIENT;
        } else {
            eCode = CODE_SUCCESS;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(platform, eCode, new SocializeEntity(mDescriptor));
            }
        });
    }

    private boolean clientReady(int requestCode) {
        UMSsoHandler handler = getConfig().getSsoHandler(requestCode);
        return handler != null && handler.isClientInstalled();
    }
}
