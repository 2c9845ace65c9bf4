/*
 * Shows the phone and password form, requires both to be non-empty after trimming, and sends the
 * login request through getNetWorkData. A response code of 0 stores the user info and login flag
 * on the application object, saves the phone and password for auto login and leaves through
 * turnToMain. Any other code shows the server's message, and a null result shows a generic failure
 * toast.
 */
package com.selsator.qijia.business.login.fragment;

import android.view.View;
import android.widget.EditText;

import com.selsator.qijia.application.EntPlusApplication;
import com.selsator.qijia.business.login.bean.LoginResponse;
import com.selsator.qijia.business.main.fragment.HomeFragment;
import com.selsator.qijia.framework.base.SuperBaseFragment;
import com.selsator.qijia.framework.base.SuperBaseLoadingFragment;
import com.selsator.qijia.framework.network.HttpRequestAsyncTask;
import com.selsator.qijia.framework.network.Request;
import com.selsator.qijia.framework.network.RequestMaker;
import com.selsator.qijia.utils.SharedPreferenceHelper;
import com.selsator.qijia.utils.StringUtil;
import com.galdatix.qijia.R;

/**
 * 登录
 */
public class LoginFragment extends SuperBaseLoadingFragment {

	private EditText et_login_phone, et_login_pwd;
	/**
	 * 游客对话框打开时为1，登录后回到原页面；其余登录后进入主页面
	 */
	private int jumpFrom;

	@Override
	public int getContentResouceId() {
		return R.layout.fragment_login;
	}

	@Override
	public void dealLogicBeforeInitView() {
		if (getArguments() != null) {
			// A missing key reads as 0, which turnToMain treats like any value other than 1.
			jumpFrom = getArguments().getInt("jumpFrom");
		}
	}

	@Override
	public void initView(View view) {
		initConnonHeadView(view);
		setHeadLeftNavIcon(R.drawable.common_head_back);
		setHeadRightFuctionIconVisiable(false);
		setHeadRightMoreIconVisiable(false);
		setHeadTitle("登录");
		et_login_phone = (EditText) view.findViewById(R.id.et_login_phone);
		et_login_pwd = (EditText) view.findViewById(R.id.et_login_pwd);
		view.findViewById(R.id.btn_login).setOnClickListener(this);
		// Only the phone is restored; the password field always starts empty.
		if (SharedPreferenceHelper.isRememberAccount()) {
			et_login_phone.setText(SharedPreferenceHelper.getLoginPhone());
		}
	}

	@Override
	public void dealLogicAfterInitView(View view) {
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.btn_login:
			login();
			break;
		default:
			break;
		}
	}

	private void login() {
		// The trimmed values are both checked and saved, so stored credentials carry no
		// surrounding spaces.
		final String phone = et_login_phone.getText().toString().trim();
		final String password = et_login_pwd.getText().toString().trim();
		if (StringUtil.isNullOrEmpty(phone)) {
			showToast("手机号不能为空");
			return;
		}
		if (StringUtil.isNullOrEmpty(password)) {
			showToast("密码不能为空");
			return;
		}
		// 密码由RequestMaker按"密码{手机号}"做MD5后发送
		Request request = RequestMaker.getInstance().getLoginRequest(phone, password);
		getNetWorkData(request, new HttpRequestAsyncTask.OnLoadingListener<LoginResponse>() {

			@Override
			public void onPreExecute() {
				showProgressDialog("正在登录...");
			}

			@Override
			public void onComplete(LoginResponse result, String resultString) {
				// Closed before branching so the dialog goes away on success, server error and
				// null result alike.
				dismissProgressDialog();
				if (result != null) {
					if (result.getRespCode() == 0) {
						EntPlusApplication.mContext.setUserInfo(result.getData());
						EntPlusApplication.mContext.setLoginStatus(true);
						// 自动登录（LoginManager.loginByAuto）用保存的手机号和密码
						SharedPreferenceHelper.setLoginPhone(phone);
						SharedPreferenceHelper.setLoginPassword(password);
						turnToMain();
					} else {
						showToast(result.getRespDesc());
					}
				} else {
					showToast("登录失败");
				}
			}
		});
	}

	private void turnToMain() {
		// With jumpFrom 1 no page is opened, so finishing the activity returns the user to the
		// screen that started the login; any other value opens HomeFragment first.
		if (jumpFrom != 1) {
			openPage(true, HomeFragment.class.getName(), null, SuperBaseFragment.Anim.default_anim);
		}
		getActivity().finish();
	}

	@Override
	protected void onLeftNavClick() {
		super.onLeftNavClick();
		popToBack();
	}
}
