/*
 * Wraps one FocusInfo as data for a focus request; getData returns null until setData has stored a
 * value, and that same object afterwards.
 */
package com.selsator.qijia.business.qijia.bean;

import com.selsator.qijia.framework.network.bean.BaseResponse;

/**
 * 网络请求         焦点信息实体类   bean
 */
public class FocusInfoResponse extends BaseResponse {
	
	private static final long serialVersionUID = 18536366773835896L;
	private FocusInfo data; 
	
	public FocusInfo getData() {
		return data;
	}
	public void setData(FocusInfo data) {
		this.data = data;
	}
	
}
