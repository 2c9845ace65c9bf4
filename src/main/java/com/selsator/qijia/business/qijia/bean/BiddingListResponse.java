/*
 * Response wrapper for a page of bidding results, whose body pairs a list of BiddingInfo with a
 * total count.
 */
package com.selsator.qijia.business.qijia.bean;

import com.selsator.qijia.framework.network.bean.BaseResponse;

import java.util.ArrayList;

public class BiddingListResponse extends BaseResponse {
	private static final long serialVersionUID = -3899979481124696889L;
	private BiddingListResponseBody data;

	public BiddingListResponseBody getData() {
		return data;
	}

	public void setData(BiddingListResponseBody data) {
		this.data = data;
	}

	/**
	 * Static nested body type; unlike BiddingInfo it does not implement Serializable.
	 */
	public static class BiddingListResponseBody {
		private ArrayList<BiddingInfo> list;
		/**
		 * Set independently of list, so it need not equal list.size(); a long that stays 0 until
		 * set.
		 */
		private long total;

		public ArrayList<BiddingInfo> getList() {
			return list;
		}

		public void setList(ArrayList<BiddingInfo> list) {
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
