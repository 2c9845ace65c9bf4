/*
 * Holds the company name, lcid and one string per detail section, each with a plain getter and
 * setter and no conversion or checks.
 */
package com.selsator.qijia.business.qijia.bean;

import java.io.Serializable;

/**
 * 公司详情查询信息中各个模块的数量。
 */
public class CompanyDetailMenuInfo implements Serializable{
	/**
	 * Fixed serialVersionUID keeps stored instances readable across compatible field changes.
	 */
	private static final long serialVersionUID = -4316189729144924432L;
	/**
	 * Counts are strings, so callers must parse them; Integer.parseInt("3") gives 3 but throws
	 * NumberFormatException on null or non-numeric text.
	 */
	private String patent;
	private String software;
	private String investment;
	/**
	 * Both investment and maininvest exist; each has its own accessors and setting one leaves the
	 * other unchanged.
	 */
	private String maininvest;
	private String ipo;
	private String zp;
	private String fei_entname;
	private String lcid;
	private String fzjg;
	private String rz;
	private String wrsd;
	private String works;
	private String zyglry;
	private String punishNumber;
	private String exceptionNumber;
	private String noSearchNumber;
	private String opinionNumber;
	
	
	/**
	 * Accessors do not follow field order; each simply returns or assigns its own field.
	 */
	public String getOpinionNumber() {
		return opinionNumber;
	}
	public void setOpinionNumber(String opinionNumber) {
		this.opinionNumber = opinionNumber;
	}
	public String getZyglry() {
		return zyglry;
	}
	public void setZyglry(String zyglry) {
		this.zyglry = zyglry;
	}
	public String getLcid() {
		return lcid;
	}
	public void setLcid(String lcid) {
		this.lcid = lcid;
	}
	public String getFei_entname() {
		return fei_entname;
	}
	public void setFei_entname(String fei_entname) {
		this.fei_entname = fei_entname;
	}
	public String getPatent() {
		return patent;
	}
	public void setPatent(String patent) {
		this.patent = patent;
	}
	public String getSoftware() {
		return software;
	}
	public void setSoftware(String software) {
		this.software = software;
	}
	public String getInvestment() {
		return investment;
	}
	public void setInvestment(String investment) {
		this.investment = investment;
	}
	public String getMaininvest() {
		return maininvest;
	}
	public void setMaininvest(String maininvest) {
		this.maininvest = maininvest;
	}
	public String getWorks() {
		return works;
	}
	public void setWorks(String works) {
		this.works = works;
	}
	public String getIpo() {
		return ipo;
	}
	public void setIpo(String ipo) {
		this.ipo = ipo;
	}
	public String getZp() {
		return zp;
	}
	public void setZp(String zp) {
		this.zp = zp;
	}
	public String getFzjg() {
		return fzjg;
	}
	public void setFzjg(String fzjg) {
		this.fzjg = fzjg;
	}
	public String getRz() {
		return rz;
	}
	public void setRz(String rz) {
		this.rz = rz;
	}
	public String getWrsd() {
		return wrsd;
	}
	public void setWrsd(String wrsd) {
		this.wrsd = wrsd;
	}
	public String getPunishNumber() {
		return punishNumber;
	}
	public void setPunishNumber(String punishNumber) {
		this.punishNumber = punishNumber;
	}
	public String getExceptionNumber() {
		return exceptionNumber;
	}
	public void setExceptionNumber(String exceptionNumber) {
		this.exceptionNumber = exceptionNumber;
	}
	public String getNoSearchNumber() {
		return noSearchNumber;
	}
	public void setNoSearchNumber(String noSearchNumber) {
		this.noSearchNumber = noSearchNumber;
	}
	
}
