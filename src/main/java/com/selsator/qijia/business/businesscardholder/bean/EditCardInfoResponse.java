/*
 * Response for a card edit whose data is a UserInfo; the nested EditCardInfoResponsebody holds a
 * UserInfo of its own, and the outer class does not use it.
 */
package com.selsator.qijia.business.businesscardholder.bean;

import com.selsator.qijia.business.login.bean.LoginResponse.UserInfo;
import com.selsator.qijia.framework.network.bean.BaseResponse;

public class EditCardInfoResponse extends BaseResponse {
	private UserInfo data;

	public static class EditCardInfoResponsebody {
		private UserInfo userInfo;

		public UserInfo getUserInfo() {
			return userInfo;
		}

		public void setUserInfo(UserInfo userInfo) {
			this.userInfo = userInfo;
		}

	}

	public UserInfo getData() {
		return data;
	}

	public void setData(UserInfo data) {
		this.data = data;
	}
}
