package com.selsator.qijia.business.qijia.bean;

import com.selsator.qijia.framework.network.bean.BaseResponse;

public class WorkCopyrightDetailResponse extends BaseResponse {
	
	/**
	 * A single record rather than a list. This stays null if the response has no data.
	 */
	private WorkCopyRightInfo data;

	public WorkCopyRightInfo getData() {
		return data;
	}

	public void setData(WorkCopyRightInfo data) {
		this.data = data;
	}
}
