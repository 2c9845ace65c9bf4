/*
 * Response wrapper for a page of branch results; its body pairs a BranchInfo list with a total
 * count, the same shape as the bidding list response.
 */
package com.selsator.qijia.business.qijia.bean;

import com.selsator.qijia.framework.network.bean.BaseResponse;

import java.util.ArrayList;

public class BranchListResponse extends BaseResponse{

	public static class BranchListResponseBody {
		private ArrayList<BranchInfo> list;
		/**
		 * Stays 0 until set and is not derived from the size of list.
		 */
		private long total;
		public ArrayList<BranchInfo> getList() {
			return list;
		}
		public void setList(ArrayList<BranchInfo> list) {
			this.list = list;
		}
		public long getTotal() {
			return total;
		}
		public void setTotal(long total) {
			this.total = total;
		}
		
	}
	/**
	 * Same number as in BiddingListResponse; serialization also checks the class name, so the two
	 * streams stay distinct.
	 */
	private static final long serialVersionUID = -3899979481124696889L;
	private BranchListResponseBody data;
	public BranchListResponseBody getData() {
		return data;
	}
	public void setData(BranchListResponseBody data) {
		this.data = data;
	}
	
}
