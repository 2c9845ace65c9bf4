/*
 * Response wrapper carrying one BiddingInfo record as its payload, alongside the BaseResponse
 * fields.
 */
package com.selsator.qijia.business.qijia.bean;

import com.selsator.qijia.framework.network.bean.BaseResponse;

public class BidDetailResponse extends BaseResponse {
	private BiddingInfo data;

	public BiddingInfo getData() {
		return data;
	}

	public void setData(BiddingInfo data) {
		this.data = data;
	}

}
