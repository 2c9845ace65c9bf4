/*
 * Holds a registration reply: the common BaseResponse fields plus a data payload that reuses the
 * login reply's UserInfo type.
 */
package com.selsator.qijia.business.regist.bean;

import com.selsator.qijia.business.login.bean.LoginResponse;
import com.selsator.qijia.framework.network.bean.BaseResponse;

/** 注册返回bean */
public class RegisterResponse extends BaseResponse {

	private LoginResponse.UserInfo data;

	public LoginResponse.UserInfo getData() {
		return data;
	}

	public void setData(LoginResponse.UserInfo data) {
		this.data = data;
	}


}
