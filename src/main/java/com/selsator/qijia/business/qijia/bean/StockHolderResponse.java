/*
 * Models a shareholder list reply: the inherited response fields plus a body holding StockHodler
 * rows and a total.
 */
package com.selsator.qijia.business.qijia.bean;

import com.selsator.qijia.framework.network.bean.BaseResponse;

import java.util.ArrayList;

public class StockHolderResponse  extends BaseResponse{
	
	private static final long serialVersionUID = -3899979481124696889L;
	private StockHolderResponseBody data;
	public StockHolderResponseBody getData() {
		return data;
	}
	public void setData(StockHolderResponseBody data) {
		this.data = data;
	}


	public static class StockHolderResponseBody{
		private ArrayList<StockHodler> list;
		/**
		 * Kept apart from list, so it can differ from list.size(); it is 0 when not set.
		 */
		private long total;
		public ArrayList<StockHodler> getList() {
			return list;
		}
		public void setList(ArrayList<StockHodler> list) {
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
