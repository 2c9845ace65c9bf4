/*
 * Response whose data is one batch of KeyPeople: list carries the entries, and total is a count
 * kept apart from the list's own size.
 */
package com.selsator.qijia.business.businesscardholder.bean;

import com.selsator.qijia.framework.network.bean.BaseResponse;

import java.util.ArrayList;

public class KeyPeopleResponse extends BaseResponse {

	private KeyPeopleResponseBody data;

	public static class KeyPeopleResponseBody {

		private ArrayList<KeyPeople> list;
		private long total;

		public ArrayList<KeyPeople> getList() {
			return list;
		}

		public void setList(ArrayList<KeyPeople> list) {
			this.list = list;
		}

		public long getTotal() {
			return total;
		}

		public void setTotal(long total) {
			this.total = total;
		}

	}

	public KeyPeopleResponseBody getData() {
		return data;
	}

	public void setData(KeyPeopleResponseBody data) {
		this.data = data;
	}

}
