/*
 * Serializable record of one key person tied to a company: name and position name, the identifiers
 * lcid and pripid, and the company name entname. lerepsign marks the legal representative only
 * when it equals "1"; any other value means not.
 */
package com.selsator.qijia.business.businesscardholder.bean;

import java.io.Serializable;

public class KeyPeople implements Serializable {

	/**
	 * A fixed serialVersionUID keeps serialized instances readable as long as the class changes
	 * stay compatible.
	 */
	private static final long serialVersionUID = -2434370747164218408L;

	/**
	 * 法人象征：1是，其他不是，
	 */
	private String lerepsign;
	private String lcid;
	private String epp_name;
	private String epp_positionname;
	private String pripid;
	private String entname;
	
	public String getLerepsign() {
		return lerepsign;
	}

	public void setLerepsign(String lerepsign) {
		this.lerepsign = lerepsign;
	}

	public String getLcid() {
		return lcid;
	}

	public void setLcid(String lcid) {
		this.lcid = lcid;
	}

	public String getPripid() {
		return pripid;
	}

	public void setPripid(String pripid) {
		this.pripid = pripid;
	}

	public String getEntname() {
		return entname;
	}

	public void setEntname(String entname) {
		this.entname = entname;
	}

	public String getEpp_name() {
		return epp_name;
	}

	public void setEpp_name(String epp_name) {
		this.epp_name = epp_name;
	}

	public String getEpp_positionname() {
		return epp_positionname;
	}

	public void setEpp_positionname(String epp_positionname) {
		this.epp_positionname = epp_positionname;
	}
}
