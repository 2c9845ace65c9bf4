/*
 * Extends BaseResponse with a data body holding an ArrayList of JobInfo and a long total.
 */
package com.selsator.qijia.business.qijia.bean;

import com.selsator.qijia.framework.network.bean.BaseResponse;

import java.util.ArrayList;

public class JobListResponse extends BaseResponse
{
	/**
	 * Same value as in InvestmentListResponse, which does not clash because a serialVersionUID
	 * only matters within its own class.
	 */
	private static final long serialVersionUID = -3899979481124696889L;

	private JobListResponseBody data;

	public JobListResponseBody getData()
	{
		return data;
	}

	public void setData(JobListResponseBody data)
	{
		this.data = data;
	}

	public static class JobListResponseBody
	{

		private ArrayList<JobInfo>	list;
		/**
		 * Independent of list, so it can differ from list.size(); it defaults to 0.
		 */
		private long				total;

		

		public ArrayList<JobInfo> getList()
		{
			return list;
		}

		public void setList(ArrayList<JobInfo> list)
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
