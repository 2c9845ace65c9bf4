/*
 * Search record stored through xUtils. The @Id annotation makes id the table key, so records that
 * share an id address the same row. Only name has a getter, so the other fields are written here
 * and read back only by direct field access.
 */
package com.selsator.qijia.business.qijia.bean;

import com.lidroid.xutils.db.annotation.Id;

import java.io.Serializable;

/**
 * 企业搜索记录，id为搜索词的MD5
 */
public class CompanySearchHistory implements Serializable {
	private static final long serialVersionUID = 1370849214365082241L;
	@Id
	private String id;
	private String name;
	private String userId;
	private long saveTime;

	public void setId(String id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public void setSaveTime(long saveTime) {
		this.saveTime = saveTime;
	}
}
