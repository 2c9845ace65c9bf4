/*
 * Reply carrying one string in data beside the status fields inherited from BaseResponse. It is
 * null until set.
 */
package com.selsator.qijia.business.qijia.bean;

import com.selsator.qijia.framework.network.bean.BaseResponse;

/**
 * 图片验证码返回，data为验证码图片地址
 */
public class ImageCaptchaResponse extends BaseResponse {

	private static final long serialVersionUID = 7731952068841720353L;

	private String data;

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}
}
