/*
 * Holds the response to a followed-companies request. Its data body carries a list of
 * SimpleCompnayInfo and a total count, and both levels are Serializable, so the response can be
 * passed around whole.
 */
package com.selsator.qijia.business.attentioncompany.bean;

import com.selsator.qijia.business.qijia.bean.SimpleCompnayInfo;
import com.selsator.qijia.framework.network.bean.BaseResponse;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 帐号 关注公司响应数据
 */
public class AttentionCompanyResponse extends BaseResponse {
	/**
	 * Fixed serialVersionUIDs keep serialized instances readable for as long as the fields stay
	 * unchanged.
	 */
	private static final long serialVersionUID = -438329180362300160L;

	/** 保存数据 */
	private AttentionCompanyResponseBody data;

	public AttentionCompanyResponseBody getData() {
		return data;
	}

	public void setData(AttentionCompanyResponseBody data) {
		this.data = data;
	}

	public static class AttentionCompanyResponseBody implements Serializable {
		private static final long serialVersionUID = 7787650664323843450L;

		private ArrayList<SimpleCompnayInfo> list;
		private long total;

		public ArrayList<SimpleCompnayInfo> getList() {
			return list;
		}

		public void setList(ArrayList<SimpleCompnayInfo> list) {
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
