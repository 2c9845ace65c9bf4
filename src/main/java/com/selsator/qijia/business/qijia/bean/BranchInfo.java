/*
 * Serializable record of one branch, holding its name, registration number, founding date, branch
 * code and two ID fields as strings with direct accessors.
 */
package com.selsator.qijia.business.qijia.bean;

import java.io.Serializable;

public class BranchInfo implements Serializable{
	/**
	 * Fixed serialVersionUID keeps instances serialized earlier readable after compatible field
	 * changes.
	 */
	private static final long serialVersionUID = 379316718082186635L;
	
	private String lcid;//分支机构ID
	private String sub_entname;//企业名称
	private String main_pripid;//注册号
	/**
	 * Held as raw text; nothing here parses or validates the date.
	 */
	private String esdate;//成立日期
	/**
	 * Stored apart from lcid; each has its own accessors and setting one leaves the other
	 * unchanged.
	 */
	private String sub_lcid;//分支机构ID
	private String sub_nodenum;//分支代码
	
	public String getSub_nodenum() {
		return sub_nodenum;
	}
	public void setSub_nodenum(String sub_nodenum) {
		this.sub_nodenum = sub_nodenum;
	}
	public void setLcid(String lcid) {
		this.lcid = lcid;
	}
	public String getLcid() {
		return lcid;
	}
	public String getSub_lcid() {
		return sub_lcid;
	}
	public void setSub_lcid(String sub_lcid) {
		this.sub_lcid = sub_lcid;
	}
	public String getSub_entname() {
		return sub_entname;
	}
	public void setSub_entname(String sub_entname) {
		this.sub_entname = sub_entname;
	}
	public String getMain_pripid() {
		return main_pripid;
	}
	public void setMain_pripid(String main_pripid) {
		this.main_pripid = main_pripid;
	}

	public String getEsdate() {
		return esdate;
	}
	public void setEsdate(String esdate) {
		this.esdate = esdate;
	}


}
