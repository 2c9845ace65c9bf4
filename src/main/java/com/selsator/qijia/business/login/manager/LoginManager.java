/*
 * Restores a logged-in state in two ways: loginByAuto replays the saved phone and password through
 * the application's requestNetWork and reports each stage to a LoginWorker, while loginByFragment
 * opens LoginFragment in a new page. A worker always gets onpreAutoLogin first, then
 * onAutoLoginDone, then exactly one of onAutoLoginSuccess or onAutoLoginFailed.
 */
package com.selsator.qijia.business.login.manager;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.selsator.qijia.application.EntPlusApplication;
import com.selsator.qijia.business.login.bean.LoginResponse;
import com.selsator.qijia.business.login.fragment.LoginFragment;
import com.selsator.qijia.framework.base.SuperBaseFragment;
import com.selsator.qijia.framework.network.HttpRequestAsyncTask;
import com.selsator.qijia.framework.network.Request;
import com.selsator.qijia.framework.network.RequestMaker;
import com.selsator.qijia.utils.SharedPreferenceHelper;

/**
 * 登录管理：用保存的手机号和密码自动登录，或打开登录页重新登录
 */
public class LoginManager {

	/**
	 * 自动登录的各个阶段
	 */
	public interface LoginWorker {
		void onpreAutoLogin();

		void onAutoLoginSuccess();

		/**
		 * loginStateCode is -1 for local failures and for a null reply, otherwise the server's
		 * response code.
		 */
		void onAutoLoginFailed(int loginStateCode, String errorMsg);

		/** 成功或失败前调用 */
		void onAutoLoginDone();
	}

	/**
	 * 用登录时保存的手机号和密码重新登录；没有保存的账号或关闭了自动登录时直接失败
	 */
	public static void loginByAuto(Activity activity, final LoginWorker worker) {
		worker.onpreAutoLogin();
		String phone = SharedPreferenceHelper.getLoginPhone();
		String password = SharedPreferenceHelper.getLoginPassword();
		// No request is sent on this path, yet Done still precedes Failed, the same order as the
		// network path.
		if (!SharedPreferenceHelper.getIsAutoLogin() || TextUtils.isEmpty(phone) || TextUtils.isEmpty(password)) {
			worker.onAutoLoginDone();
			worker.onAutoLoginFailed(-1, "请先登录");
			return;
		}
		Request request = RequestMaker.getInstance().getLoginRequest(phone, password);
		EntPlusApplication.mContext.requestNetWork(request, new HttpRequestAsyncTask.OnLoadingListener<LoginResponse>() {

			@Override
			public void onPreExecute() {
			}

			@Override
			public void onComplete(LoginResponse result, String resultStr) {
				worker.onAutoLoginDone();
				if (result == null) {
					worker.onAutoLoginFailed(-1, "自动登录失败");
				} else if (result.getRespCode() == 0) {
					// Same state update as a manual login in LoginFragment, minus saving the
					// credentials, which are already stored.
					EntPlusApplication.mContext.setUserInfo(result.getData());
					EntPlusApplication.mContext.setLoginStatus(true);
					worker.onAutoLoginSuccess();
				} else {
					worker.onAutoLoginFailed(result.getRespCode(), result.getRespDesc());
				}
			}
		});
	}

	/**
	 * 在新页面中打开登录页
	 */
	public static void loginByFragment(SuperBaseFragment fragment) {
		Bundle bundle = new Bundle();
		// No jumpFrom is put, so LoginFragment reads 0 and opens the home page after a successful
		// login.
		bundle.putBoolean("callback", false);
		fragment.openPage(true, LoginFragment.class.getName(), bundle, SuperBaseFragment.Anim.default_anim);
	}
}
