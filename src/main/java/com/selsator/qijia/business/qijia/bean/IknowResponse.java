/*
 * Extends BaseResponse with a data body that pairs an ArrayList of CardInfoNew entries with a long
 * total.
 */
package com.selsator.qijia.business.qijia.bean;

import com.selsator.qijia.business.businesscardholder.bean.CardInfoNew;
import com.selsator.qijia.framework.network.bean.BaseResponse;

import java.util.ArrayList;

public class IknowResponse extends BaseResponse
{

	private IknowResponseBody	data;

	public IknowResponseBody getData()
	{
		return data;
	}

	public void setData(IknowResponseBody data)
	{
		this.data = data;
	}

	/**
	 * total is a separate field from list, so nothing keeps it equal to list.size(); total
	 * defaults to 0 and list to null.
	 */
	public static class IknowResponseBody
	{
		private ArrayList<CardInfoNew>	list;
		private long					total;
		
		public ArrayList<CardInfoNew> getList()
		{
			return list;
		}

		public void setList(ArrayList<CardInfoNew> list)
		{
			this.list = list;
		}

		public long getTotal()
		{
			return total;
		}

		public void setTotal(long total)
		{
			this.total = total;
		}
		
		
	}
}
