package com.selsator.qijia.business.businesscardholder.fragment;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.selsator.qijia.framework.base.SuperBaseFragment;
import com.selsator.qijia.widget.ProgressWebView;
import com.galdatix.qijia.R;

public class WebSiteFragment extends SuperBaseFragment {

	private String webURL;
	private ProgressWebView webView;
	private int dataFrom = -1;

	@Override
	public int getContentResouceId() {
		// Sets the back-to-finish flag as a side effect before the layout id is returned.
		isNeedBackTofinish = true;
		return R.layout.fragment_website;
	}

	@Override
	public void dealLogicBeforeInitView() {
		webURL = getArguments().getString("webURL");
		// dataFrom is 0 when the argument is absent, which gives the company website title; values
		// other than 0 and 1 leave the title unset.
		dataFrom = getArguments().getInt("dataFrom", 0);
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void initView(View view) {
		initConnonHeadView(view);
		setHeadLeftNavIcon(R.drawable.common_head_back);
		setHeadRightFuctionIconVisiable(false);
		setHeadRightMoreIconVisiable(false);
		if (dataFrom == 0) {
			setHeadTitle("公司网址");
		} else if (dataFrom == 1) {
			setHeadTitle("相关文章");
		}
		webView = (ProgressWebView) view.findViewById(R.id.wv_info);
		WebSettings webSettings = webView.getSettings();
		webSettings.setBuiltInZoomControls(true);// 设置使支持缩放
		webSettings.setSupportZoom(true);
		webSettings.setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// 设置在webView点击打开的新网页在当前界面显示,而不跳转到新的浏览器或第三方浏览器
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				showToast("打开失败");
			}

		});
		if (!TextUtils.isEmpty(webURL) && !webURL.startsWith("http://") && !webURL.startsWith("https://")) {
			webView.loadUrl("http://" + webURL);
		} else {
			webView.loadUrl(webURL);
		}

	}

	@Override
	public void dealLogicAfterInitView(View view) {

	}

	@Override
	public void onClickEvent(View v) {

	}
	@Override
	protected void onLeftNavClick() {
		super.onLeftNavClick();
		popToBack();
	}
}
