/*
 * Reply whose payload is a single string in data, beside the status fields inherited from
 * BaseResponse. It stays null until set.
 */
package com.selsator.qijia.business.qijia.bean;

import com.selsator.qijia.framework.network.bean.BaseResponse;

/**
 * 认证说明返回，data为说明文字
 */
public class AuthenticationDescResponse extends BaseResponse {

	private static final long serialVersionUID = 2285046713372891645L;

	private String data;

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}
}
