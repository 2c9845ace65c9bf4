/*
 * A Serializable record for one news item, holding an id, title, outline and date as plain
 * strings. Unlike the response classes, it has no data wrapper and does not extend BaseResponse.
 */
package com.selsator.qijia.business.qijia.bean;

import java.io.Serializable;

/**
 * 焦点资讯
 */
public class ConsultResponse implements Serializable{
	private static final long serialVersionUID = 1L;
	 //id
	private String fyq_id ;
	private String fyq_xw_title;//新闻标题
	private String fyq_xw_outline;//新闻概要
	/**
	 * Kept as received text, with no date parsing or format check here.
	 */
	private String fyq_ts_date;//日期
	
	
	public String getFyq_id() {
		return fyq_id;
	}
	public void setFyq_id(String fyq_id) {
		this.fyq_id = fyq_id;
	}
	public String getFyq_xw_title() {
		return fyq_xw_title;
	}
	public void setFyq_xw_title(String fyq_xw_title) {
		this.fyq_xw_title = fyq_xw_title;
	}
	public String getFyq_xw_outline() {
		return fyq_xw_outline;
	}
	public void setFyq_xw_outline(String fyq_xw_outline) {
		this.fyq_xw_outline = fyq_xw_outline;
	}
	public String getFyq_ts_date() {
		return fyq_ts_date;
	}
	public void setFyq_ts_date(String fyq_ts_date) {
		this.fyq_ts_date = fyq_ts_date;
	}

}
