/*
 * Extends BaseResponse with a data body holding an ArrayList of InvestmentInfo plus a long total.
 */
package com.selsator.qijia.business.qijia.bean;

import com.selsator.qijia.framework.network.bean.BaseResponse;

import java.util.ArrayList;

public class InvestmentListResponse extends BaseResponse {
	/**
	 * A fixed value keeps this class's serialized form stable when fields are edited; it only has
	 * to stay the same within this class.
	 */
	private static final long serialVersionUID = -3899979481124696889L;
	
	private InvestmentListResponseBody data;

	public InvestmentListResponseBody getData() {
		return data;
	}

	public void setData(InvestmentListResponseBody data) {
		this.data = data;
	}

	public static class InvestmentListResponseBody {

		private ArrayList<InvestmentInfo> list;
		/**
		 * Stored apart from list, so it may differ from list.size().
		 */
		private long total;

		public ArrayList<InvestmentInfo> getList() {
			return list;
		}

		public void setList(ArrayList<InvestmentInfo> list) {
			this.list = list;
		}

		public long getTotal() {
			return total;
		}

		public void setTotal(long total) {
			this.total = total;
		}

	}
}
