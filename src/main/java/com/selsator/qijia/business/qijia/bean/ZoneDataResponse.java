/*
 * Models a zone reply: inherited response fields plus a Serializable body that holds a single list
 * of ZoneData entries.
 */
package com.selsator.qijia.business.qijia.bean;

import com.selsator.qijia.framework.network.bean.BaseResponse;

import java.io.Serializable;
import java.util.ArrayList;

public class ZoneDataResponse extends BaseResponse{
	private ZoneDataResponseBody data;

	public ZoneDataResponseBody getData() {
		return data;
	}

	public void setData(ZoneDataResponseBody data) {
		this.data = data;
	}


	public static class ZoneDataResponseBody implements Serializable{
		/**
		 * An explicit no-argument constructor, so the body can still be created empty if other
		 * constructors are added later.
		 */
		public ZoneDataResponseBody() {
			super();
		}
		private static final long serialVersionUID = -4907501720829425625L;
		/**
		 * Stays null until setDatas is called, so an unfilled body has a null list rather than an
		 * empty one.
		 */
		private ArrayList<ZoneData> datas;

		public ArrayList<ZoneData> getDatas() {
			return datas;
		}

		public void setDatas(ArrayList<ZoneData> datas) {
			this.datas = datas;
		}
	}
}
