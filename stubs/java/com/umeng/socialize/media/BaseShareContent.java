// Stand-in for the Umeng social SDK's per-platform share content: text, title, picture and links.
package com.umeng.socialize.media;

public abstract class BaseShareContent implements UMediaObject {

    private String mShareContent;
    private String mTitle;
    private UMImage mShareImage;
    private String mAppWebSite;
    private String mTargetUrl;

    public void setShareContent(String shareContent) {
        mShareContent = shareContent;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public void setShareImage(UMImage shareImage) {
        mShareImage = shareImage;
    }

    public void setAppWebSite(String appWebSite) {
        mAppWebSite = appWebSite;
    }

    public void setTargetUrl(String targetUrl) {
        mTargetUrl = targetUrl;
    }
}
