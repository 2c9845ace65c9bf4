/*
 * Base fragment that adds loading dialogs and network request helpers. Each showProgressDialog
 * variant closes the current dialog if it is showing, builds a new one with getProgressDialog,
 * records it in list and shows it; dismissProgressDialog closes the current one and every showing
 * dialog in list. The request helpers check connectivity and send through the application's
 * requestNetWork, wrapping the caller's listener in WrapOnLoadingListener. That wrapper raises a
 * one-time re-login dialog when the response code equals Constants.LOG_IN_FAILURE. Offline,
 * cacheable requests are answered from HttpRequestCacheManager, and the auto-login variants first
 * call LoginManager.loginByAuto when no user info is stored.
 */
package com.selsator.qijia.framework.base;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selsator.qijia.application.EntPlusApplication;
import com.selsator.qijia.business.login.manager.LoginManager;
import com.selsator.qijia.business.main.fragment.GuideFragment;
import com.selsator.qijia.constants.Constants;
import com.selsator.qijia.framework.network.HttpRequestAsyncTask.OnLoadingListener;
import com.selsator.qijia.framework.network.HttpRequestCacheManager;
import com.selsator.qijia.framework.network.Request;
import com.selsator.qijia.framework.network.bean.BaseResponse;
import com.selsator.qijia.utils.DensityPixel;
import com.selsator.qijia.utils.KeyboardUtil;
import com.selsator.qijia.utils.NetUtil;
import com.galdatix.qijia.R;

import java.util.ArrayList;
import java.util.List;

public abstract class SuperBaseLoadingFragment extends SuperBaseFragment {
	
	/**
	 * Set on the first login-failure response so the re-login dialog appears once per fragment
	 * instance; nothing here resets it.
	 */
	private boolean isLoginStateFailed = false;
    // 通用加载dialog, 可以选择使用
    private Dialog progressDialog;
	// 包含所有加载dialog
	private List<Dialog> list = new ArrayList<Dialog>();
	
    /**
     * msg is not used: the dialog always shows the fixed loading text, and null comes back while
     * mAct is null.
     */
    public Dialog createProgressDialog(String msg) {
        return mAct == null ? null : getProgressDialog(mAct, "加载中...");
    }
    
	/**
	 * Same fixed text as above, with the cancelable flag applied to the new dialog.
	 */
	public Dialog createProgressDialog(String msg, boolean isCancle) {
        if (mAct == null) {
            return null;
        }
        Dialog progressDialog = getProgressDialog(mAct, "加载中...");
        progressDialog.setCancelable(isCancle);
        return progressDialog;
    }

    /**
     * A showing previous dialog is closed first, so successive calls never stack visible dialogs.
     */
    public void showProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        progressDialog = createProgressDialog("加载中...");
        if(progressDialog != null){
        	try{
        		if(list != null){
        			list.add(progressDialog);
        		}
        		// show can throw BadTokenException when the window token is no longer valid; it is
        		// printed and the dialog stays recorded in list.
        		progressDialog.show();
        	}catch(WindowManager.BadTokenException exception){
        		exception.printStackTrace();
        	}
        }
    }

    public void showProgressDialog(boolean isCancel) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        progressDialog = createProgressDialog("加载中...", isCancel);
        if(progressDialog != null){
        	try{
        		if(list != null){
        			list.add(progressDialog);
        		}
        		progressDialog.show();
        	}catch(WindowManager.BadTokenException exception){
        		exception.printStackTrace();
        	}
        }
    }

    /**
     * The message reaches createProgressDialog, which displays its fixed loading text regardless.
     */
    public void showProgressDialog(String msg) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        progressDialog = createProgressDialog(msg);
        if(progressDialog != null){
        	try{
        		if(list != null){
        			list.add(progressDialog);
        		}
        		progressDialog.show();
        	}catch(WindowManager.BadTokenException exception){
        		exception.printStackTrace();
        	}
        }
    }

    public void showProgressDialog(String msg, boolean isCancel) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        progressDialog = createProgressDialog(msg, isCancel);
        if(progressDialog != null){
        	try{
        		if(list != null){
        			list.add(progressDialog);
        		}
        		progressDialog.show();
        	}catch(WindowManager.BadTokenException exception){
        		exception.printStackTrace();
        	}
        }
    }

    /**
     * Entries are not removed from list after dismissal, so it keeps every dialog until onDestroy
     * drops it.
     */
    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        if(list != null && list.size() > 0){
        	for(int j = 0; j < list.size(); j ++){
        		if(list.get(j) != null && list.get(j).isShowing()){
        			list.get(j).dismiss();
        		}
        	}
        }
    }
    
	@Deprecated
	protected void loginCheckWithAutoLogin(final NetWorkProcessor processor){
		if(null==processor){
			return ;
		}
		if(EntPlusApplication.getUserInfo()==null){
			LoginManager.loginByAuto(mAct, new LoginManager.LoginWorker() {

				@Override
				public void onpreAutoLogin() {
					showProgressDialog("正在自动登陆...");
				}

				@Override
				public void onAutoLoginSuccess() {
					processor.process();
				}

				@Override
				public void onAutoLoginFailed(int loginStateCode,String errorMsg) {
					showToast(errorMsg);
				}

				@Override
				public void onAutoLoginDone() {
					dismissProgressDialog();
				}
			});
		}else{
			processor.process();
		}
	}

	public interface NetWorkProcessor{
		void process();
	}
	
    /**
     * 统一网络请求
     * @param request
     * @param onLoadingListener
     */
    public void getNetWorkData(Request request, OnLoadingListener onLoadingListener) {
    	// Hiding the keyboard first is the only difference from the two variants below, which are
    	// otherwise identical to this one.
    	KeyboardUtil.hideKeyBoard(mAct);
    	/**网络请求*/
		if(NetUtil.isNetDeviceAvailable(EntPlusApplication.mContext)) {
			// The wrapper adds the login-failure check before the caller's listener sees the
			// result.
			EntPlusApplication.mContext.requestNetWork(request, new WrapOnLoadingListener(onLoadingListener));
		}else {
			if(request.isCache()) {
				HttpRequestCacheManager httpRequestCacheManager = HttpRequestCacheManager.getCacheManager(mAct);
				// The cache path receives the raw listener, so cached results skip the
				// login-failure check.
				httpRequestCacheManager.getResultFromCache(request, onLoadingListener);
			}else {
				showToast("网络不可用，请检查网络连接");
			}
		}
		
    }
    
    
    /**
     * 统一网络请求(不关闭键盘)
     * @param request
     * @param onLoadingListener
     */
    public void getNetWorkDataWithNoCloseKeyboard(Request request, OnLoadingListener onLoadingListener) {
    	/**网络请求*/
		if(NetUtil.isNetDeviceAvailable(EntPlusApplication.mContext)) {
			EntPlusApplication.mContext.requestNetWork(request, new WrapOnLoadingListener(onLoadingListener));
		}else {
			if(request.isCache()) {
				HttpRequestCacheManager httpRequestCacheManager = HttpRequestCacheManager.getCacheManager(mAct);
				httpRequestCacheManager.getResultFromCache(request, onLoadingListener);
			}else {
				showToast("网络不可用，请检查网络连接");
			}
		}
		
    }
    
    
    /**
     * Identical to getNetWorkDataWithNoCloseKeyboard.
     */
    public void getNetWorkDataNotHideKeyBoard(Request request, OnLoadingListener onLoadingListener) {
    	/**网络请求*/
		if(NetUtil.isNetDeviceAvailable(EntPlusApplication.mContext)) {
			EntPlusApplication.mContext.requestNetWork(request, new WrapOnLoadingListener(onLoadingListener));
		}else {
			if(request.isCache()) {
				HttpRequestCacheManager httpRequestCacheManager = HttpRequestCacheManager.getCacheManager(mAct);
				httpRequestCacheManager.getResultFromCache(request, onLoadingListener);
			}else {
				showToast("网络不可用，请检查网络连接");
			}
		}
		
    }
    
    /**
     * Forwards onPreExecute unchanged; onComplete runs the login check first, and the caller still
     * receives the failed response afterwards.
     */
    public class WrapOnLoadingListener implements OnLoadingListener<BaseResponse>{

    	private OnLoadingListener onLoadingListener;
    	public WrapOnLoadingListener(OnLoadingListener onLoadingListener){
    		this.onLoadingListener = onLoadingListener;
    	}
    	
		@Override
		public void onPreExecute() {
			onLoadingListener.onPreExecute();
		}

		@Override
		public void onComplete(BaseResponse result, String resultString) {
			// A null result skips the check and is passed through.
			if(result != null && result.getRespCode() == Constants.LOG_IN_FAILURE){
				showLoginTips();
			}
			onLoadingListener.onComplete(result,resultString);
		}
    	
    }
    
    private void showLoginTips(){
    	if(!isLoginStateFailed){
    		isLoginStateFailed = true;
    		showSingleDialog("登陆状态已失效，请重新登陆！", new View.OnClickListener() {
    			public void onClick(View v) {
    				Bundle bundle = new Bundle();
    				// Opens GuideFragment with the default animation, then finishes the host
    				// activity when one is attached.
    				openPage(true, GuideFragment.class.getName(), bundle, Anim.default_anim );
    				/**finish activity*/
    				if(getActivity() != null) {
    				    getActivity().finish();
    				}
    			}
    		});
    	}
    }
    
    /**
     * Unlike getNetWorkData, the listener is passed unwrapped, so no re-login dialog appears, and
     * offline requests only get a toast with no cache fallback.
     */
    public void getNetWorkDataWithAutoLogin(final Request request, final OnLoadingListener onCompleteListener) {
		if(NetUtil.isNetDeviceAvailable(EntPlusApplication.mContext)) {
			if(EntPlusApplication.getUserInfo()==null){
				LoginManager.loginByAuto(mAct, new LoginManager.LoginWorker() {
					
					@Override
					public void onpreAutoLogin() {
						showProgressDialog("正在自动登陆...");
					}
					
					@Override
					public void onAutoLoginSuccess() {
						EntPlusApplication.mContext.requestNetWork(request, onCompleteListener);
					}
					
					@Override
					public void onAutoLoginFailed(int loginStateCode,String errorMsg) {
						showToast(errorMsg);
					}
					
					@Override
					public void onAutoLoginDone() {
						dismissProgressDialog();
					}
				});
			}else{
				/**网络请求*/
				EntPlusApplication.mContext.requestNetWork(request, onCompleteListener);
			}
		} else {
			showToast(R.string.network_is_not_available);
		}
	}
	
    @Override
	public void onFragmentResult(int requestCode, int resultCode, Intent data) {//提供结果性的回调
		super.onFragmentResult(requestCode, resultCode, data);
	}
    
    /**
     * Dropping list does not dismiss its dialogs; later show calls skip recording but still show.
     */
    @Override
    public void onDestroy() {
    	if(list != null)
			list = null;
       super.onDestroy();
    }

    /**
     * Builds a dialog containing a vertical layout with a 35dp small inverse progress bar above
     * white, horizontally centred text, on the corners_wait background.
     */
    private Dialog getProgressDialog(Context context, String text){
		Dialog mDialog = new Dialog(context, R.style.ProgressDialog);
		LinearLayout layout = new LinearLayout(context);
		layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		layout.setOrientation(LinearLayout.VERTICAL);
		
		layout.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.corners_wait));
		//布局
		ProgressBar bar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmallInverse);
		LinearLayout.LayoutParams t = new LinearLayout.LayoutParams(DensityPixel.dip2px(mAct, 35), DensityPixel.dip2px(mAct, 35));
		t.topMargin = DensityPixel.dip2px(mAct, 3);
		t.gravity = Gravity.CENTER_HORIZONTAL;
		bar.setLayoutParams(t);
		
		TextView tView	= new TextView(context);
		LinearLayout.LayoutParams t1	= new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		t1.setMargins(DensityPixel.dip2px(mAct, 5), 0, DensityPixel.dip2px(mAct, 3), DensityPixel.dip2px(mAct, 5));
		tView.setLayoutParams(t1);
		tView.setText(text);
		tView.setTextColor(Color.parseColor("#FFFFFF"));
		tView.setTextSize(DensityPixel.dip2px(mAct, 5));
		tView.setGravity(Gravity.CENTER_HORIZONTAL);
		
		layout.addView(bar);
		layout.addView(tView);
		
		mDialog.setContentView(layout);
		return mDialog;
	}
}
