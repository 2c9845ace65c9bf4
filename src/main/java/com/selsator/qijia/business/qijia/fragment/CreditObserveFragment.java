/*
 * Shows an item's detail page from the server in a BridgeWebView. initView binds the title and
 * back icon, reads the arguments, enables zoom, installs MyWebViewClient and loads the URL built
 * by getCreditObserveDetail. The back icon steps back through the web history before leaving the
 * page. MyWebViewClient keeps links with "http" in the same WebView and turns any other link into
 * a CompanyDetailFragment page for the id found in its query string.
 */
package com.selsator.qijia.business.qijia.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.selsator.qijia.application.EntPlusApplication;
import com.selsator.qijia.framework.base.SuperBaseFragment;
import com.selsator.qijia.framework.base.SuperBaseLoadingFragment;
import com.selsator.qijia.framework.network.ApiDefinition;
import com.selsator.qijia.utils.CompilationConfig;
import com.selsator.qijia.widget.JsBridgeWebView.BridgeWebView;
import com.galdatix.qijia.R;

/**
 * 信用观察
 */
public class CreditObserveFragment extends SuperBaseLoadingFragment {

    private ImageView iv_credit_observe_detail;
    /** 标题 */
    private TextView mTitle;
    private Handler mHandler = new Handler();
    private BridgeWebView webView;
    private String fyq_id;
    private String lcid;
    private String type;
    private String companyName;

    /**
     * Inflates the same layout that getContentResouceId returns, without attaching it to the
     * container.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_credit_observe, container,
                false);
    }

    @Override
    public int getContentResouceId() {
        return R.layout.fragment_credit_observe;
    }

    @Override
    public void dealLogicBeforeInitView() {

    }

    @Override
    public void initView(View view) {

        iv_credit_observe_detail = (ImageView) view.findViewById(R.id.iv_credit_observe_detail);
        mTitle = (TextView) view.findViewById(R.id.tv_credit_observe_detail);
        iv_credit_observe_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Goes back one web page while history exists, and leaves the fragment only from
                // the first page.
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    popToBack();
                }
            }
        });
        webView = (BridgeWebView) view.findViewById(R.id.wv_credit_observe_detail);
        WebSettings webSettings = webView.getSettings();
        webSettings.setSupportZoom(true);// 设置可以缩放
        webSettings.setBuiltInZoomControls(true);// 设置是否显示缩放按钮
        // The arguments are read here, before getCreditObserveDetail at the end of initView uses
        // fyq_id, lcid and type; moving that call above these lines would build the URL from
        // nulls.
        fyq_id = getArguments().getString("FYQ_ID");
        lcid = getArguments().getString("lcid");
        type = getArguments().getString("type");
        companyName = getArguments().getString("companyName");

        webView.setWebViewClient(new MyWebViewClient());


        getCreditObserveDetail(fyq_id);

    }

    @Override
    public void dealLogicAfterInitView(View view) {

    }

    @Override
    public void onClickEvent(View view) {

    }

    /**
     * Builds the URL as BASE_URL + the OPT_CREDIT_OBSERVE_DETAIL action + the id, the current
     * user's id and a fixed districtCode. Only the type "EntConsultListActivity" also appends lcid
     * and sets a different title.
     */
    public void getCreditObserveDetail(String fyq_id) {

        if (!TextUtils.isEmpty(type) && "EntConsultListActivity".equals(type)) {
            mTitle.setText("企业资讯");
            webView.loadUrl(CompilationConfig.BASE_URL
                    + ApiDefinition.OPT_CREDIT_OBSERVE_DETAIL.getAction() + "?id="
                    + fyq_id + "&userId=" + EntPlusApplication.getUserInfo().getUserId() + "&districtCode=123456" + "&lcid=" + lcid
            );
        } else {
            webView.loadUrl(CompilationConfig.BASE_URL
                    + ApiDefinition.OPT_CREDIT_OBSERVE_DETAIL.getAction() + "?id="
                    + fyq_id + "&userId=" + EntPlusApplication.getUserInfo().getUserId() + "&districtCode=123456"
            );
            mTitle.setText("信用观察");
        }
    }

    /**
     * Confirms every JavaScript alert at once and returns true, so no alert dialog is shown.
     */
    final class MyWebChromeClient extends WebChromeClient {
        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {

            result.confirm();
            return true;
        }
    }

    class MyWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            // A URL without "http" is treated as an in-app link: everything after the first "?"
            // becomes the lcid. For example, "company?12345" gives "12345". With no "?", indexOf
            // returns -1 and substring(0) passes the whole URL.
            if (!url.contains("http")) {
                int index = url.indexOf("?");
                String substring = url.substring(index + 1);
                Bundle bundle = new Bundle();
                System.out.println("substring" + substring);
                bundle.putString("lcid", substring);
                // Opens the company page with isShowHome set to false.
                bundle.putBoolean("isShowHome", false);
                openPage(true, CompanyDetailFragment.class.getName(), bundle, SuperBaseFragment.Anim.default_anim);
            } else {
                view.loadUrl(url);
            }
            // Returning true in both branches means the WebView never navigates on its own; each
            // link is either reloaded here or handled in-app.
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {

        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {

        }
    }
}
