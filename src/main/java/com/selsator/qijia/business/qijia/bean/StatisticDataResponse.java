/*
 * Models a statistics reply: the inherited response fields plus a body that groups StatisticInfo
 * lists under string keys and carries a total.
 */
package com.selsator.qijia.business.qijia.bean;

import com.selsator.qijia.framework.network.bean.BaseResponse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class StatisticDataResponse extends BaseResponse{

	
	private StatisticDataResponseBody data;

	public StatisticDataResponseBody getData() {
		return data;
	}

	public void setData(StatisticDataResponseBody data) {
		this.data = data;
	}
	
	public static class StatisticDataResponseBody implements Serializable{
		private static final long serialVersionUID = -2166813830832898514L;
		
		
		/**
		 * As the sample in StatisticInfo shows, a key such as type_cx_rs maps to an array of
		 * entries, so each map value is one whole group.
		 */
		private HashMap<String,ArrayList<StatisticInfo>> statisticsMap;
		/**
		 * Unlike the long totals in the list replies, this total is text and must be parsed before
		 * any arithmetic.
		 */
		private String total;
		public String getTotal() {
			return total;
		}
		public void setTotal(String total) {
			this.total = total;
		}
		
		public HashMap<String, ArrayList<StatisticInfo>> getStatisticsMap() {
			return statisticsMap;
		}
		public void setStatisticsMap(
				HashMap<String, ArrayList<StatisticInfo>> statisticsMap) {
			this.statisticsMap = statisticsMap;
		}
		
	}
}
