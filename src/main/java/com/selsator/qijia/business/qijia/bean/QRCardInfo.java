/*
 * Holds one business card's fields as nullable strings, built either empty and filled by setters
 * or all at once through the eight-argument constructor.
 */
package com.selsator.qijia.business.qijia.bean;

import java.io.Serializable;

/**
 * 名片信息
 *
 */
public class QRCardInfo implements Serializable{
	/*名字*/
	private String N;
	/*公司*/
	private String ORG;
	/*头衔*/
	private String TITLE;
	/*电话*/
	private String TEL;
	/*邮箱*/
	private String EMAIL;
	/*备注*/
	private String NOTE;
	/*地址*/
	private String ADR;
	/*公司网址*/
	private String URL;
	/**
	 * Leaves every field null, so a caller that fills fields by setter or by reflection can start
	 * from a blank card.
	 */
	public QRCardInfo() {
		super();
	}
	public QRCardInfo(String n, String oRG, String tITLE, String tEL,
			String eMAIL, String nOTE, String aDR, String uRL) {
		// Arguments map to fields strictly by position: name, company, title, phone, email, note,
		// address, then URL; because all eight are String, swapping two of them still compiles and
		// silently stores values in the wrong fields.
		super();
		N = n;
		ORG = oRG;
		TITLE = tITLE;
		TEL = tEL;
		EMAIL = eMAIL;
		NOTE = nOTE;
		ADR = aDR;
		URL = uRL;
	}
	public String getURL() {
		return URL;
	}
	public void setURL(String uRL) {
		URL = uRL;
	}
	public String getN() {
		return N;
	}
	public void setN(String n) {
		N = n;
	}
	public String getORG() {
		return ORG;
	}
	public void setORG(String oRG) {
		ORG = oRG;
	}
	public String getTITLE() {
		return TITLE;
	}
	public void setTITLE(String tITLE) {
		TITLE = tITLE;
	}
	public String getTEL() {
		return TEL;
	}
	public void setTEL(String tEL) {
		TEL = tEL;
	}
	public String getEMAIL() {
		return EMAIL;
	}
	public void setEMAIL(String eMAIL) {
		EMAIL = eMAIL;
	}
	public String getNOTE() {
		return NOTE;
	}
	public void setNOTE(String nOTE) {
		NOTE = nOTE;
	}
	public String getADR() {
		return ADR;
	}
	public void setADR(String aDR) {
		ADR = aDR;
	}
	@Override
	public String toString() {
		// Prints all eight fields in a fixed order, so an unset field shows as the text null
		// rather than being left out.
		return "QRCardInfo [N=" + N + ", ORG=" + ORG + ", TITLE=" + TITLE
				+ ", TEL=" + TEL + ", EMAIL=" + EMAIL + ", NOTE=" + NOTE
				+ ", ADR=" + ADR + ", URL=" + URL + "]";
	}
	
}
