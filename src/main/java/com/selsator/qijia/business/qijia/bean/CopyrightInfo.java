package com.selsator.qijia.business.qijia.bean;

import java.io.Serializable;

/**
 * 软件著作权信息
 */
public class CopyrightInfo implements Serializable {

	/**
	 * Explicit stream identifier, so Java serialization of existing instances stays compatible
	 * when fields are added; changing the number breaks reading older streams.
	 */
	private static final long serialVersionUID = -8641179952623807876L;
	/**
	 * id and lcid are separate fields with separate setters, and nothing here keeps them
	 * consistent.
	 */
	private String id;
	private String lcid;
	private String frj_regnumber;/**登记号**/
	private String frj_classnumber;/**分类号**/
	private String frj_classname;/**分类**/
	private String frj_softname;/**软件名称**/
	private String frj_softrefname;/**软件简名**/
	private String frj_version;/**版本号**/
	private String frj_owner;/**所有者**/
	/**
	 * Both dates are strings, so ordering them with compareTo only works if every value uses the
	 * same fixed-width format.
	 */
	private String frj_firstdate;/**首次发表日期**/
	private String frj_regdate;/**登记批准日期**/
	public void setLcid(String lcid) {
		this.lcid = lcid;
	}
	public String getLcid() {
		return lcid;
	}
	public void setFrj_regnumber(String frj_regnumber) {
		this.frj_regnumber = frj_regnumber;
	}
	public String getFrj_regnumber() {
		return frj_regnumber;
	}
	public void setFrj_classnumber(String frj_classnumber) {
		this.frj_classnumber = frj_classnumber;
	}
	public String getFrj_classnumber() {
		return frj_classnumber;
	}
	public void setFrj_classname(String frj_classname) {
		this.frj_classname = frj_classname;
	}
	public String getFrj_classname() {
		return frj_classname;
	}
	public void setFrj_softname(String frj_softname) {
		this.frj_softname = frj_softname;
	}
	public String getFrj_softname() {
		return frj_softname;
	}
	public void setFrj_softrefname(String frj_softrefname) {
		this.frj_softrefname = frj_softrefname;
	}
	public String getFrj_softrefname() {
		return frj_softrefname;
	}
	public void setFrj_version(String frj_version) {
		this.frj_version = frj_version;
	}
	public String getFrj_version() {
		return frj_version;
	}
	public void setFrj_owner(String frj_owner) {
		this.frj_owner = frj_owner;
	}
	public String getFrj_owner() {
		return frj_owner;
	}
	public void setFrj_firstdate(String frj_firstdate) {
		this.frj_firstdate = frj_firstdate;
	}
	public String getFrj_firstdate() {
		return frj_firstdate;
	}
	public void setFrj_regdate(String frj_regdate) {
		this.frj_regdate = frj_regdate;
	}
	public String getFrj_regdate() {
		return frj_regdate;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getId() {
		return id;
	}

}
