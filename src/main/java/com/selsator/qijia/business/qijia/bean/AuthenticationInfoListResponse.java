/*
 * Response wrapper whose payload is a list of lists of AuthenticationItemInfo entries, on top of
 * the BaseResponse fields.
 */
package com.selsator.qijia.business.qijia.bean;

import com.selsator.qijia.framework.network.bean.BaseResponse;

import java.util.ArrayList;

public class AuthenticationInfoListResponse extends BaseResponse {
	/**
	 * Two levels deep; either level is null until set.
	 */
	private ArrayList<ArrayList<AuthenticationItemInfo>> data;

	public ArrayList<ArrayList<AuthenticationItemInfo>> getData() {
		return data;
	}

	public void setData(ArrayList<ArrayList<AuthenticationItemInfo>> data) {
		this.data = data;
	}
}
