/*
 * Reply carrying a list of CityModel entries in data, beside BaseResponse's status fields. The
 * list stays null until it is set.
 */
package com.selsator.qijia.business.qijia.bean;

import com.selsator.qijia.framework.network.bean.BaseResponse;

import java.util.ArrayList;

/**
 * 城市列表返回
 */
public class CityListResponse extends BaseResponse {

	private static final long serialVersionUID = -1848207664316734112L;

	private ArrayList<CityModel> data;

	public ArrayList<CityModel> getData() {
		return data;
	}

	public void setData(ArrayList<CityModel> data) {
		this.data = data;
	}
}
