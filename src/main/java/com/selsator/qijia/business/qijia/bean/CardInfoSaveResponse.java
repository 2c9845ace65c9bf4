/*
 * Response wrapper with a single CardInfoNew payload, matching CardInfoNewResponse field for field
 * but with its own serialVersionUID.
 */
package com.selsator.qijia.business.qijia.bean;

import com.selsator.qijia.business.businesscardholder.bean.CardInfoNew;
import com.selsator.qijia.framework.network.bean.BaseResponse;

public class CardInfoSaveResponse extends BaseResponse {
	private static final long serialVersionUID = -6002646966053168346L;



	private CardInfoNew data;

	public CardInfoNew getData() {
		return data;
	}

	public void setData(CardInfoNew data) {
		this.data = data;
	}

}
