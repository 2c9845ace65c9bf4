/*
 * Response wrapper whose payload is a single CardInfoNew object from the business card holder
 * package, on top of BaseResponse fields.
 */
package com.selsator.qijia.business.qijia.bean;

import com.selsator.qijia.business.businesscardholder.bean.CardInfoNew;
import com.selsator.qijia.framework.network.bean.BaseResponse;

public class CardInfoNewResponse extends BaseResponse {
	/**
	 * Fixed ID for serialization compatibility.
	 */
	private static final long serialVersionUID = -1755940986623641905L;



	private CardInfoNew data;

	public CardInfoNew getData() {
		return data;
	}

	public void setData(CardInfoNew data) {
		this.data = data;
	}

}
