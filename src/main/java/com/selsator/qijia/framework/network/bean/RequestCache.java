/*
 * xUtils database row that stores one cached response for each request address, along with the
 * time it was saved.
 */
package com.selsator.qijia.framework.network.bean;

import com.lidroid.xutils.db.annotation.Id;

/**
 * 请求缓存，url为带参数的完整地址，content为返回的json
 */
public class RequestCache {
	/**
	 * xUtils uses id as the table's primary key.
	 */
	@Id
	private long id;
	private String url;
	private String content;
	/**
	 * Set by the caller; this class enforces no unit.
	 */
	private long saveTime;
	private String span;

	public void setId(long id) {
		this.id = id;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public void setSaveTime(long saveTime) {
		this.saveTime = saveTime;
	}
	public void setSpan(String span) {
		this.span = span;
	}
}
