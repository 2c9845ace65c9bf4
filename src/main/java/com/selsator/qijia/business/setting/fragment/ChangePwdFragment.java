/*
 * Lets a logged-in user change the password from three text fields; the header's right icon
 * triggers changgePWD. That method checks the network and then the input in order, stopping with a
 * message at the first failure, and sends the request for the current user's mobile number. On a
 * success code it clears the saved password, marks the app logged out, opens the login page and
 * finishes the host activity, so the user must sign in again.
 */
package com.selsator.qijia.business.setting.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.selsator.qijia.application.EntPlusApplication;
import com.selsator.qijia.business.login.fragment.LoginFragment;
import com.selsator.qijia.framework.base.SuperBaseFragment;
import com.selsator.qijia.framework.base.SuperBaseLoadingFragment;
import com.selsator.qijia.framework.network.HttpRequestAsyncTask;
import com.selsator.qijia.framework.network.Request;
import com.selsator.qijia.framework.network.RequestMaker;
import com.selsator.qijia.framework.network.bean.NoDataResponse;
import com.selsator.qijia.utils.NetUtil;
import com.selsator.qijia.utils.SharedPreferenceHelper;
import com.selsator.qijia.utils.StringUtil;
import com.galdatix.qijia.R;

public class ChangePwdFragment extends SuperBaseLoadingFragment {
	private EditText old_pwd,new_pwd,nnew_pwd;

	@Override
	public int getContentResouceId() {
		isNeedBackTofinish=true;
		return R.layout.fragment_change_pwd;
	}

	@Override
	public void dealLogicBeforeInitView() {
	}

	@Override
	public void initView(View view) {
		initConnonHeadView(view);
		setHeadLeftNavIconVisiable(true);
		setHeadLeftNavIcon(R.drawable.common_head_back);

		setHeadRightFuctionIconVisiable(false);
		setHeadRightMoreIconVisiable(true);
		setHeadRightMoreIcon(R.drawable.common_head_bingo);
		
		setHeadTitle("修改密码");
		old_pwd=(EditText) view.findViewById(R.id.et_old_psw);
		new_pwd=(EditText) view.findViewById(R.id.et_new_psw);
		nnew_pwd=(EditText) view.findViewById(R.id.et_nnew_psw);
		
	}

	@Override
	public void dealLogicAfterInitView(View convertView) {
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}

	@Override
	protected int getTargetId() {
		return 38;
	}

	/**
	 * 修改密码
	 */
	private void changgePWD() {
		if (!NetUtil.isNetDeviceAvailable(getApplication())) {
			showToast(R.string.network_is_not_available);
			return;
		}
		// All three inputs are trimmed, so leading or trailing spaces are neither checked nor
		// sent.
		final String old_password=old_pwd.getText().toString().trim();
		String new_password=new_pwd.getText().toString().trim();
		String nnew_password=nnew_pwd.getText().toString().trim();
		if(StringUtil.isNullOrEmpty(old_password)){
			showToast("旧密码不能为空");
			return;
		}
		if(StringUtil.isNullOrEmpty(new_password)){
			showToast("新密码不能为空");
			return;
		}
		if(StringUtil.isNullOrEmpty(nnew_password)){
			showToast("确认密码不能为空");
			return;
		}
		if(!new_password.equals(nnew_password)){
			showToast("两次输入密码不一致");
			return;
		}
		// The accepted length is 6 to 20 characters inclusive: a 5-character password stops here,
		// and a 21-character one stops at the next check.
		if(new_password.length()<6){
			showToast("密码长度不能小于6位");
			return;
		}
		if(new_password.length()>20){
			showToast("密码长度不能大于20位");
			return;
		}
		// Reached only after the new password has passed every format check, and it shows a dialog
		// instead of a toast.
		if(old_password.equals(new_password)){
			
			showSingleDialog("取消", "两次输入的密码不能一致", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			}, false);
			return;
		}
		// nnew_password equals new_password here, since the mismatch case has already returned.
		Request request =RequestMaker.getInstance().getChangePWDRequest(old_password,nnew_password,EntPlusApplication.getUserInfo().getMobile());
		 getNetWorkData(request, new HttpRequestAsyncTask.OnLoadingListener<NoDataResponse>() {
			@Override
			public void onPreExecute() {
				showProgressDialog();
			}
			@Override
			public void onComplete(NoDataResponse result,String resultString) {
				dismissProgressDialog();
				// A null result only hides the progress dialog; otherwise the server's description
				// is shown whatever the code.
				if (result != null) {
					showToast(result.getRespDesc());
					if(result.getRespCode()==0){
						//修改密码成功返回登录界面
						SharedPreferenceHelper.setLoginPassword("");
						getApplication().setLoginStatus(false);
						Bundle loginBundle = new Bundle();
						loginBundle.putBoolean("callback", false);
						openPage(true,LoginFragment.class.getName(),loginBundle,SuperBaseFragment.Anim.default_anim);
						getActivity().finish();
					}
				}
			}
		});
		
	}
	
	@Override
	protected void onRightMoreClick() {
		super.onRightMoreClick();
		changgePWD();
	}
	@Override
	protected void onLeftNavClick() {
		super.onLeftNavClick();
		 popToBack();
	}
}
