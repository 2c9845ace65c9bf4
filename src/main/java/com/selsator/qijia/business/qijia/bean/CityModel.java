/*
 * Serializable city record made of three plain strings: a display name, a short key and an area
 * code. It has both getters and setters, so it can be built in code as well as filled from a
 * reply.
 */
package com.selsator.qijia.business.qijia.bean;

import java.io.Serializable;

/**
 * 城市，cityShort为拼音首字母，area_code为地区代码
 */
public class CityModel implements Serializable {
	private static final long serialVersionUID = -2371655360830251957L;
	private String cityName;
	private String cityShort;
	private String area_code;

	public String getCityName() {
		return cityName;
	}
	public void setCityName(String cityName) {
		this.cityName = cityName;
	}
	public String getCityShort() {
		return cityShort;
	}
	public void setCityShort(String cityShort) {
		this.cityShort = cityShort;
	}
	public String getArea_code() {
		return area_code;
	}
	public void setArea_code(String area_code) {
		this.area_code = area_code;
	}
}
