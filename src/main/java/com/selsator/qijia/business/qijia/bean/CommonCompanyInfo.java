/*
 * Serializable company detail record that extends SimpleCompnayInfo with registration, industry
 * classification, address, coordinate, business scope and registration authority fields, all
 * stored as strings. Each field has a setter and getter that assign or return it directly, with no
 * validation or conversion, so a caller reads back exactly what was set, null included.
 * Numeric-looking values such as the coordinates stay text until a caller parses them.
 */
package com.selsator.qijia.business.qijia.bean;

import java.io.Serializable;

/**
 * Serializable is also declared here; fields inherited from SimpleCompnayInfo are written only if
 * that class is Serializable too, otherwise its no-arg constructor runs on read.
 */
public class CommonCompanyInfo extends SimpleCompnayInfo implements Serializable{
	private static final long serialVersionUID = 4149822663880265172L;
	
	private String fei_regcapcurname;                 //注册资本币别名称
	private String fei_regno;                        //注册号
	private String epp_name;                         //统一社会信用代码(用押品处字段代替了)
	private String fei_enttypename;                  //企业类型
	/**
	 * Each industry code is held apart from its description; setting one does not update the
	 * other.
	 */
	private String fei_industryphy;                  //国民经济行业门类
	private String fei_industryphyname;              //国民经济行业门类描述
	private String fei_industryco;                   //国民经济行业代码
	private String fei_industryconame;               //国民经济行业代码描述
	private String fei_dom;                          //地址地区名称
	/**
	 * Latitude and longitude are strings, so callers must parse them before any math;
	 * Double.parseDouble throws on null or non-numeric text.
	 */
	private String fgg_googlelat;                    //纬度
	private String fgg_googlelon;                    //经度
	/**
	 * Three separate scope texts; nothing here merges or compares them.
	 */
	private String fei_abuitem;                      //经营范围
	private String fei_cbuitem;                      //许可经营项目
	private String fei_opscope;                      //许可经营范围
	private String fei_regorgname;                   //登记机关
	private String fei_oploc;                        //营业场所
	private String pripid;                           //内部注册号
	private String s_ext_nodenum;
	private String zzjgdm;
	
	public void setZzjgdm(String zzjgdm) {
		this.zzjgdm = zzjgdm;
	}
	public String getZzjgdm() {
		return zzjgdm;
	}
	public void setFei_regno(String fei_regno) {
		this.fei_regno = fei_regno;
	}
	public String getFei_regno() {
		return fei_regno;
	}
	public void setEpp_name(String epp_name) {
		this.epp_name = epp_name;
	}
	public String getEpp_name() {
		return epp_name;
	}
	public void setFei_regcapcurname(String fei_regcapcurname) {
		this.fei_regcapcurname = fei_regcapcurname;
	}
	public String getFei_regcapcurname() {
		return fei_regcapcurname;
	}
	public void setFei_enttypename(String fei_enttypename) {
		this.fei_enttypename = fei_enttypename;
	}
	public String getFei_enttypename() {
		return fei_enttypename;
	}
	public void setFei_industryphy(String fei_industryphy) {
		this.fei_industryphy = fei_industryphy;
	}
	public String getFei_industryphy() {
		return fei_industryphy;
	}
	public void setFei_industryphyname(String fei_industryphyname) {
		this.fei_industryphyname = fei_industryphyname;
	}
	public String getFei_industryphyname() {
		return fei_industryphyname;
	}
	public void setFei_industryco(String fei_industryco) {
		this.fei_industryco = fei_industryco;
	}
	public String getFei_industryco() {
		return fei_industryco;
	}
	public void setFei_industryconame(String fei_industryconame) {
		this.fei_industryconame = fei_industryconame;
	}
	public String getFei_industryconame() {
		return fei_industryconame;
	}
	public void setFei_dom(String fei_dom) {
		this.fei_dom = fei_dom;
	}
	public String getFei_dom() {
		return fei_dom;
	}
	/**
	 * Takes coordinate text as is, so a value like "31.23" is stored unchanged and the numeric
	 * format is the caller's concern.
	 */
	public void setFgg_googlelat(String fgg_googlelat) {
		this.fgg_googlelat = fgg_googlelat;
	}
	public String getFgg_googlelat() {
		return fgg_googlelat;
	}
	public void setFgg_googlelon(String fgg_googlelon) {
		this.fgg_googlelon = fgg_googlelon;
	}
	public String getFgg_googlelon() {
		return fgg_googlelon;
	}
	public void setFei_abuitem(String fei_abuitem) {
		this.fei_abuitem = fei_abuitem;
	}
	public String getFei_abuitem() {
		return fei_abuitem;
	}
	public void setFei_cbuitem(String fei_cbuitem) {
		this.fei_cbuitem = fei_cbuitem;
	}
	public String getFei_cbuitem() {
		return fei_cbuitem;
	}
	public void setFei_opscope(String fei_opscope) {
		this.fei_opscope = fei_opscope;
	}
	public String getFei_opscope() {
		return fei_opscope;
	}
	public void setFei_regorgname(String fei_regorgname) {
		this.fei_regorgname = fei_regorgname;
	}
	public String getFei_regorgname() {
		return fei_regorgname;
	}
	public void setFei_oploc(String fei_oploc) {
		this.fei_oploc = fei_oploc;
	}
	public String getFei_oploc() {
		return fei_oploc;
	}
	/**
	 * Writes pripid only; fei_regno is a separate field with its own setter.
	 */
	public void setPripid(String pripid) {
		this.pripid = pripid;
	}
	public String getPripid() {
		return pripid;
	}
	public void setS_ext_nodenum(String s_ext_nodenum) {
		this.s_ext_nodenum = s_ext_nodenum;
	}
	public String getS_ext_nodenum() {
		return s_ext_nodenum;
	}

}
