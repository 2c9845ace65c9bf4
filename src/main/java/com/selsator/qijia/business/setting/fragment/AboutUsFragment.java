/*
 * Shows a help page bundled in the app's assets inside a WebView, under a header with a back icon.
 * initView configures the WebView and dealLogicAfterInitView then loads the page, so the load
 * finds the view already set up. The back icon pops this fragment.
 */
package com.selsator.qijia.business.setting.fragment;

import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.selsator.qijia.framework.base.SuperBaseLoadingFragment;
import com.galdatix.qijia.R;

public class AboutUsFragment extends SuperBaseLoadingFragment {
	private WebView wv_rule;
	private String url="file:///android_asset/help/about.htm";
	
	@Override
	public int getContentResouceId() {
		// The flag is set as a side effect of returning the layout, so it is in place as soon as
		// the base class asks for the layout.
		isNeedBackTofinish = true;
		return R.layout.fragment_about_us;
	}

	@Override
	public void dealLogicBeforeInitView() {
	}

	@Override
	public void initView(View convertView) {
		initConnonHeadView(convertView);
		setHeadLeftNavIconVisiable(true);
		setHeadLeftNavIcon(R.drawable.common_head_back);
		setHeadRightFuctionIconVisiable(false);
		setHeadRightMoreIconVisiable(false);
		setHeadTitle("关于我们");
		wv_rule=(WebView)convertView.findViewById(R.id.wv_rule);
		WebSettings settings = wv_rule.getSettings();  
		settings.setBuiltInZoomControls(true);  
		settings.setSupportZoom(true);
		settings.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
		
	    settings.setJavaScriptEnabled(true);
	    wv_rule.setWebViewClient(new WebViewClient(){
			   
	    	@Override  
	        public boolean shouldOverrideUrlLoading(WebView view, String url) {  
	            view.loadUrl(url);  
	            return true;  
	        }});
	    wv_rule.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning false lets the WebView still handle the touch for scrolling and
				// zooming after it takes focus.
				wv_rule.requestFocus();
				return false;
			}
		}); 
		wv_rule.setLongClickable(false);
		wv_rule.setClickable(false);
	}


	@Override
	public void dealLogicAfterInitView(View convertView) {
		wv_rule.loadUrl(url);
	}

	@Override
	public void onClickEvent(View v) {
	}
	@Override
	protected int getTargetId() {
		return 41;
	}

	@Override
	protected void onLeftNavClick() {
		super.onLeftNavClick();
		popToBack();
	}

	
}
