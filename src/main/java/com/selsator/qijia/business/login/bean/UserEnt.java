/*
 * Serializable record of one company the user belongs to: its display name, its lcid and the
 * owning user id, all filled through setters.
 */
package com.selsator.qijia.business.login.bean;

import java.io.Serializable;

/**
 * 用户所在的企业
 */
public class UserEnt implements Serializable {
	private static final long serialVersionUID = -8962507135421938475L;
	private String companyName;
	private String lcid;
	private String userId;

	public String getCompanyName() {
		return companyName;
	}
	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}
	public void setLcid(String lcid) {
		this.lcid = lcid;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
}
