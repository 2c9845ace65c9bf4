package com.selsator.qijia.business.qijia.bean;

import com.selsator.qijia.framework.network.bean.BaseResponse;

import java.util.ArrayList;

/**
 * 著作权列表返回值
 *
 */
public class WorkCopyrightListResponse extends BaseResponse {

	private static final long serialVersionUID = -3899979481124696889L;
	private WorkCopyrightListResponseBody data;
	public WorkCopyrightListResponseBody getData() {
		return data;
	}
	public void setData(WorkCopyrightListResponseBody data) {
		this.data = data;
	}
	public static class WorkCopyrightListResponseBody{
		private ArrayList<WorkCopyRightInfo> list;
		/**
		 * total is independent of list.size() and defaults to 0 when absent.
		 */
		private long total;
		public ArrayList<WorkCopyRightInfo> getList() {
			return list;
		}
		public void setList(ArrayList<WorkCopyRightInfo> list) {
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
