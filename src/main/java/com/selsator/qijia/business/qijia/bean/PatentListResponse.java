/*
 * Models a patent list reply: the inherited response fields sit beside a data body that holds a
 * list of PatentInfo entries and a separate total count.
 */
package com.selsator.qijia.business.qijia.bean;

import com.selsator.qijia.framework.network.bean.BaseResponse;

import java.util.ArrayList;

/**
 * 专利列表返回值
 *
 */
public class PatentListResponse extends BaseResponse {
	
	private static final long serialVersionUID = -3899979481124696889L;
	private PatentListResponseBody data;
	public PatentListResponseBody getData() {
		return data;
	}
	public void setData(PatentListResponseBody data) {
		this.data = data;
	}



	public static class PatentListResponseBody{
		private ArrayList<PatentInfo> list;
		/**
		 * total is stored apart from list, so it need not equal list.size(), and it stays 0 when
		 * the reply never sets it.
		 */
		private long total;
		public ArrayList<PatentInfo> getList() {
			return list;
		}
		public void setList(ArrayList<PatentInfo> list) {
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
