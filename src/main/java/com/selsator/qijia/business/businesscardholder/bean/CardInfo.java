/*
 * Serializable base record of a card's text fields, each a single string with a getter and setter;
 * CardInfoNew extends it with ids, pictures and per-field lists.
 */
package com.selsator.qijia.business.businesscardholder.bean;

import java.io.Serializable;

/**
 * 名片的基本信息。mobile、email、position、company等在CardInfoNew中保存列表的json串
 */
public class CardInfo implements Serializable {
	/**
	 * CardInfoNew declares its own serial version, so both values must stay unchanged for stored
	 * objects to deserialize.
	 */
	private static final long serialVersionUID = -1203958463170954387L;
	private String name;
	private String mobile;
	private String email;
	private String position;
	private String company;
	private String dept;
	private String address;
	private String website;
	private String zip_code;

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getMobile() {
		return mobile;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public String getPosition() {
		return position;
	}
	public void setPosition(String position) {
		this.position = position;
	}
	public String getCompany() {
		return company;
	}
	public void setCompany(String company) {
		this.company = company;
	}
	public String getDept() {
		return dept;
	}
	public void setDept(String dept) {
		this.dept = dept;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getWebsite() {
		return website;
	}
	public void setWebsite(String website) {
		this.website = website;
	}
	public String getZip_code() {
		return zip_code;
	}
	public void setZip_code(String zip_code) {
		this.zip_code = zip_code;
	}
}
