/*
 * Plain holder for the text of one focus carousel item: title, time and description strings, set
 * and read without checks.
 */
package com.selsator.qijia.business.main.bean;

/**
 * 首页焦点轮播一项的文字：标题、时间和描述
 */
public class FocusItemBean {
	private String tv_name;
	private String tv_time;
	private String tv_desp;

	public String getTv_name() {
		return tv_name;
	}
	public void setTv_name(String tv_name) {
		this.tv_name = tv_name;
	}
	public String getTv_time() {
		return tv_time;
	}
	public void setTv_time(String tv_time) {
		this.tv_time = tv_time;
	}
	public String getTv_desp() {
		return tv_desp;
	}
	public void setTv_desp(String tv_desp) {
		this.tv_desp = tv_desp;
	}
}
