/*
 * Response wrapper whose data holds the card list as an ArrayList of CardInfoNew; the nested
 * serializable CardInfoResponseBody carries the same kind of list under cardInfos, and nothing
 * here links the two.
 */
package com.selsator.qijia.business.businesscardholder.bean;

import com.selsator.qijia.framework.network.bean.BaseResponse;

import java.io.Serializable;
import java.util.ArrayList;

public class CardInfoResponse extends BaseResponse
{
	private ArrayList<CardInfoNew> data;

	public static class CardInfoResponseBody implements Serializable
	{

		private static final long serialVersionUID = -2723626440471205432L;
		private ArrayList<CardInfoNew> cardInfos;

		public ArrayList<CardInfoNew> getCardInfos()
		{
			return cardInfos;
		}

		public void setCardInfos(ArrayList<CardInfoNew> cardInfos)
		{
			this.cardInfos = cardInfos;
		}
	}

	public ArrayList<CardInfoNew> getData()
	{
		return data;
	}

	public void setData(ArrayList<CardInfoNew> data)
	{
		this.data = data;
	}

}
