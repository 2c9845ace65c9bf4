/*
 * Extends BaseResponse with an ArrayList of SimpleCompnayInfo entries in data, which stays null
 * until setData is called.
 */
package com.selsator.qijia.business.qijia.bean;

import com.selsator.qijia.framework.network.bean.BaseResponse;

import java.util.ArrayList;

public class HotSearchResponse extends BaseResponse {
	private static final long serialVersionUID = 8413310333777686834L;
	private ArrayList<SimpleCompnayInfo> data;

	public ArrayList<SimpleCompnayInfo> getData() {
		return data;
	}

	public void setData(ArrayList<SimpleCompnayInfo> data) {
		this.data = data;
	}
}
