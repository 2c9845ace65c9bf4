/*
 * Reply whose data is a String, not a number, so any count it holds must be parsed before
 * arithmetic.
 */
package com.selsator.qijia.business.qijia.bean;

import com.selsator.qijia.framework.network.bean.BaseResponse;

/**
 * 点赞返回，data为新的点赞数
 */
public class PraiseResponse extends BaseResponse {

	private static final long serialVersionUID = 4182736459127364519L;

	private String data;

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}
}
