package com.selsator.qijia.business.qijia.bean;

import com.selsator.qijia.framework.network.bean.BaseResponse;

import java.util.ArrayList;

/**
 * 网络请求   软件著作权列表  bean
 */
public class CopyrightListResponse extends BaseResponse {
	
	private static final long serialVersionUID = -3899979481124696889L;
	private CopyrightListResponseBody data;
	
	public CopyrightListResponseBody getData() {
		return data;
	}

	public void setData(CopyrightListResponseBody data) {
		this.data = data;
	}
	
	/**
	 * getList returns the stored ArrayList itself, so adding to it changes this body. total is set
	 * separately and is never derived from the list size.
	 */
	public static class CopyrightListResponseBody {
		private ArrayList<CopyrightInfo> list;
		private long total;
		public ArrayList<CopyrightInfo> getList() {
			return list;
		}
		public void setList(ArrayList<CopyrightInfo> list) {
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
