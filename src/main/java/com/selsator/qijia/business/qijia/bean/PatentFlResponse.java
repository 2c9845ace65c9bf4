/*
 * Extends BaseResponse with a Serializable data body holding an ArrayList of PatentFlInfo and a
 * long total.
 */
package com.selsator.qijia.business.qijia.bean;

import com.selsator.qijia.framework.network.bean.BaseResponse;

import java.io.Serializable;
import java.util.ArrayList;

public class PatentFlResponse extends BaseResponse
{
private PatentFlResponseBody data;

	public PatentFlResponseBody getData()
	{
		return data;
	}

	public void setData(PatentFlResponseBody data)
	{
		this.data = data;
	}

	/**
	 * This nested body declares Serializable with a fixed serialVersionUID. Its list items are
	 * PatentFlInfo objects, which are Serializable too.
	 */
	public static class PatentFlResponseBody implements Serializable
	{

		private static final long serialVersionUID = 4284149800404303516L;

		private ArrayList<PatentFlInfo>	list;
		/**
		 * Separate from list, so it can differ from list.size().
		 */
		private long				total;

		public ArrayList<PatentFlInfo> getList()
		{
			return list;
		}

		public void setList(ArrayList<PatentFlInfo> list)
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
