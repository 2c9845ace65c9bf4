/*
 * Carries a keyword company search result: data holds a body with a long total and an ArrayList of
 * SimpleCompnayInfo entries, both stored and returned as given.
 */
package com.selsator.qijia.business.qijia.bean;

import com.selsator.qijia.framework.network.bean.BaseResponse;

import java.io.Serializable;
import java.util.ArrayList;

/**
 *  关键字搜索企业，返回集合
 */
public class CompanySearchResponse extends BaseResponse {
	private CompanySearchResponseBody data;
	
	public CompanySearchResponseBody getData() {
		return data;
	}
	public void setData(CompanySearchResponseBody data) {
		this.data = data;
	}
	public static class CompanySearchResponseBody implements Serializable{
		private static final long serialVersionUID = -6747876245919859967L;
		/**
		 * Set independently of list, with nothing tying it to list.size(), so a total of 50 may
		 * come with a list of 10 entries or with none.
		 */
		private long total;
		private ArrayList<SimpleCompnayInfo> list;
		
		public long getTotal() {
			return total;
		}
		public void setTotal(long total) {
			this.total = total;
		}
		public ArrayList<SimpleCompnayInfo> getList() {
			return list;
		}
		public void setList(ArrayList<SimpleCompnayInfo> list) {
			this.list = list;
		}
	}
}
