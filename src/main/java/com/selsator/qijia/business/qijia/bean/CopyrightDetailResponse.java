package com.selsator.qijia.business.qijia.bean;

import com.selsator.qijia.framework.network.bean.BaseResponse;

/**
 * 网络请求   软件著作权详情 bean
 */
public class CopyrightDetailResponse extends BaseResponse {
	private CopyrightInfo data;
	public CopyrightInfo getData() {
		return data;
	}

	public void setData(CopyrightInfo data) {
		this.data = data;
	}
}
