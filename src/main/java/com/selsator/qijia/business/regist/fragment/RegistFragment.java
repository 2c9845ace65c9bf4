/*
 * Registers a user on one screen in two steps. The phone number is validated and used to request
 * an SMS code; then the code, the password and a channel id are sent with the register request.
 * Both requests go through getNetWorkData, with listeners that show a progress dialog before
 * sending and dismiss it on completion. On success the returned user is stored, the app is marked
 * logged in and the phone and password are saved. The page then either closes its activity or
 * moves on, depending on the callback flag read before the views are built.
 */
package com.selsator.qijia.business.regist.fragment;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.EditText;

import com.selsator.qijia.application.EntPlusApplication;
import com.selsator.qijia.business.regist.bean.RegisterResponse;
import com.selsator.qijia.business.setting.fragment.WebUserAgreementFragment;
import com.selsator.qijia.framework.base.SuperBaseFragment;
import com.selsator.qijia.framework.base.SuperBaseLoadingFragment;
import com.selsator.qijia.framework.network.HttpRequestAsyncTask;
import com.selsator.qijia.framework.network.Request;
import com.selsator.qijia.framework.network.RequestMaker;
import com.selsator.qijia.framework.network.bean.NoDataResponse;
import com.selsator.qijia.utils.SharedPreferenceHelper;
import com.selsator.qijia.utils.StringUtil;
import com.galdatix.qijia.R;

/**
 * 注册：手机号取短信验证码，再设置密码
 */
public class RegistFragment extends SuperBaseLoadingFragment {

	/**
	 * 短信验证码的类型：注册
	 */
	private static final int SMS_TYPE_REGIST = 1;
	private EditText et_regist_phone, et_regist_code, et_regist_pwd;
	/**
	 * 游客对话框打开时为true，注册后回到原页面；否则进入FirstGuideFragment
	 */
	private boolean callback;

	@Override
	public int getContentResouceId() {
		return R.layout.fragment_regist;
	}

	@Override
	public void dealLogicBeforeInitView() {
		// getBoolean yields false for an absent key, so a missing bundle and a missing key both
		// leave callback false.
		callback = getArguments() != null && getArguments().getBoolean("callback");
	}

	@Override
	public void initView(View view) {
		initConnonHeadView(view);
		setHeadLeftNavIcon(R.drawable.common_head_back);
		setHeadRightFuctionIconVisiable(false);
		setHeadRightMoreIconVisiable(false);
		setHeadTitle("注册");
		et_regist_phone = (EditText) view.findViewById(R.id.et_regist_phone);
		et_regist_code = (EditText) view.findViewById(R.id.et_regist_code);
		et_regist_pwd = (EditText) view.findViewById(R.id.et_regist_pwd);
		view.findViewById(R.id.btn_regist_get_code).setOnClickListener(this);
		view.findViewById(R.id.btn_regist).setOnClickListener(this);
		view.findViewById(R.id.tv_regist_agreement).setOnClickListener(this);
	}

	@Override
	public void dealLogicAfterInitView(View view) {
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.btn_regist_get_code:
			getSmsCode();
			break;
		case R.id.btn_regist:
			regist();
			break;
		case R.id.tv_regist_agreement:
			openPage(WebUserAgreementFragment.class.getName(), null, SuperBaseFragment.Anim.default_anim);
			break;
		default:
			break;
		}
	}

	/**
	 * 手机号为11位数字
	 */
	private String getPhone() {
		String phone = et_regist_phone.getText().toString().trim();
		// Each failure shows its own toast and returns null, so callers only need to stop on null
		// without adding messages.
		if (StringUtil.isNullOrEmpty(phone)) {
			showToast("手机号不能为空");
			return null;
		}
		// Only a trimmed value of exactly 11 characters that passes isNumeric is accepted; entries
		// of 10 or 12 digits both fail here.
		if (phone.length() != 11 || !StringUtil.isNumeric(phone)) {
			showToast("请输入正确的手机号");
			return null;
		}
		return phone;
	}

	private void getSmsCode() {
		String phone = getPhone();
		if (phone == null) {
			return;
		}
		// Type 1 marks the code as a registration code. The reply carries no data, so only
		// respCode and respDesc are read.
		Request request = RequestMaker.getInstance().getSendSmsRequest(phone, SMS_TYPE_REGIST);
		getNetWorkData(request, new HttpRequestAsyncTask.OnLoadingListener<NoDataResponse>() {

			@Override
			public void onPreExecute() {
				showProgressDialog("正在发送...");
			}

			@Override
			public void onComplete(NoDataResponse result, String resultString) {
				dismissProgressDialog();
				// A null result is reported as a send failure. respCode 0 means sent, and any
				// other code shows the server's description.
				if (result != null) {
					showToast(result.getRespCode() == 0 ? "验证码已发送" : result.getRespDesc());
				} else {
					showToast("验证码发送失败");
				}
			}
		});
	}

	private void regist() {
		// phone and password are final because the completion listener saves them after a
		// successful reply.
		final String phone = getPhone();
		if (phone == null) {
			return;
		}
		// Fields are checked in order phone, code, password, so only the first invalid one is
		// reported. The code gets no length or digit check.
		String code = et_regist_code.getText().toString().trim();
		final String password = et_regist_pwd.getText().toString().trim();
		if (StringUtil.isNullOrEmpty(code)) {
			showToast("验证码不能为空");
			return;
		}
		if (StringUtil.isNullOrEmpty(password)) {
			showToast("密码不能为空");
			return;
		}
		// 与修改密码相同，密码为6到20位
		if (password.length() < 6) {
			showToast("密码长度不能小于6位");
			return;
		}
		// Length is taken after trimming, so a 5-character password fails above, 6 to 20
		// characters pass, and 21 fails here.
		if (password.length() > 20) {
			showToast("密码长度不能大于20位");
			return;
		}
		// getChannelId may return null, and that null is passed on as the channel.
		Request request = RequestMaker.getInstance().getRegisterRequest(phone, code, password, getChannelId());
		getNetWorkData(request, new HttpRequestAsyncTask.OnLoadingListener<RegisterResponse>() {

			@Override
			public void onPreExecute() {
				showProgressDialog("正在注册...");
			}

			@Override
			public void onComplete(RegisterResponse result, String resultString) {
				dismissProgressDialog();
				if (result != null) {
					// The user data is stored before the login flag is set, and the typed
					// credentials are saved after both.
					if (result.getRespCode() == 0) {
						EntPlusApplication.mContext.setUserInfo(result.getData());
						EntPlusApplication.mContext.setLoginStatus(true);
						SharedPreferenceHelper.setLoginPhone(phone);
						SharedPreferenceHelper.setLoginPassword(password);
						// With callback set, the whole hosting activity finishes instead of this
						// page being popped. Otherwise the first guide page opens on top.
						if (callback) {
							getActivity().finish();
						} else {
							openPage(FirstGuideFragment.class.getName(), null, SuperBaseFragment.Anim.default_anim);
						}
					} else {
						showToast(result.getRespDesc());
					}
				} else {
					showToast("注册失败");
				}
			}
		});
	}

	/**
	 * 渠道号，取自manifest的UMENG_CHANNEL
	 */
	private String getChannelId() {
		try {
			ApplicationInfo appInfo = mAct.getPackageManager().getApplicationInfo(mAct.getPackageName(),
					PackageManager.GET_META_DATA);
			// metaData is null when the manifest declares no meta-data. The resulting exception is
			// caught below and null is returned, just as for a failed package lookup.
			return appInfo.metaData.getString("UMENG_CHANNEL");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected void onLeftNavClick() {
		super.onLeftNavClick();
		popToBack();
	}
}
