/*
 * Shows the user agreement by loading a bundled asset HTML file into a ProgressWebView. initView
 * sets up zoom, JavaScript, link handling and touch focus, and dealLogicAfterInitView loads the
 * page once those settings are in place.
 */
package com.selsator.qijia.business.setting.fragment;

import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.selsator.qijia.framework.base.SuperBaseLoadingFragment;
import com.selsator.qijia.widget.ProgressWebView;
import com.galdatix.qijia.R;

/**
 * 用户协议webview fragment
 */
public class WebUserAgreementFragment extends SuperBaseLoadingFragment
{
    private ProgressWebView wv_user_agreement;
    /**
     * Points at a file packaged in the app's assets, so the agreement loads without network
     * access.
     */
    private String url = "file:///android_asset/useragreement.html";

    @Override
    public int getContentResouceId()
    {
        this.isNeedBackTofinish = true;
        return R.layout.fragment_web_user_agreen;
    }

    @Override
    public void dealLogicBeforeInitView()
    {

    }

    @Override
    public void initView(View view)
    {
        initConnonHeadView(view);
        setHeadLeftNavIconVisiable(true);
        setHeadLeftNavIcon(R.drawable.common_head_back);
        setHeadRightFuctionIconVisiable(false);
        setHeadRightMoreIconVisiable(false);
        setHeadTitle("用户协议");

        wv_user_agreement = (ProgressWebView) view.findViewById(R.id.wv_user_agreement);
        WebSettings webSettings = wv_user_agreement.getSettings();
        // 设置WebView属性：缩放，能够执行Javascript脚本
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(true);
        // 设置默认缩放级别
        webSettings.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
        webSettings.setJavaScriptEnabled(true);
        wv_user_agreement.setWebViewClient(new WebViewClient()
            {
                // Loads every link in this same WebView and returns true, so navigation never
                // leaves the app for an external browser.
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url)
                {
                    // 使用本工具类内的webview打开
                    view.loadUrl(url);
                    return true;
                }
            });
        wv_user_agreement.setOnTouchListener(new View.OnTouchListener()
            {
                @Override
                public boolean onTouch(View v, MotionEvent event)
                {
                    // Takes focus on every touch so that inputs in the page can receive the
                    // keyboard; returning false lets the WebView still handle the touch itself.
                    wv_user_agreement.requestFocus();
                    return false;
                }
            });
        wv_user_agreement.setLongClickable(false);
        wv_user_agreement.setClickable(false);
    }

    @Override
    public void dealLogicAfterInitView(View view)
    {
        // 加载条款内容
        wv_user_agreement.loadUrl(url);
    }

    @Override
    public void onClickEvent(View v)
    {

    }

    @Override
    protected void onLeftNavClick()
    {
        super.onLeftNavClick();
        popToBack();
    }

}
