/*
 * Holds the decoded result of a company-detail request. The outer response carries one
 * CompanyDetailResponseBody in data. The body is a flat set of string fields, one nested
 * CompanyDetailMenuInfo and ten upper-case flag strings. Nothing here parses, validates or
 * converts values. Each getter returns what was last stored, and null for any field never
 * assigned, except the ten flags, which start as "2". Callers read data first and must handle it
 * being null.
 */
package com.selsator.qijia.business.qijia.bean;

import com.selsator.qijia.framework.network.bean.BaseResponse;

import java.io.Serializable;

/**
 * 企业详情  实体
 */
public class CompanyDetailResponse extends BaseResponse {
	/**
	 * Null until setData runs, and the body holds every detail field, so readers must check it
	 * before chaining getData().getX().
	 */
	private CompanyDetailResponseBody data;
	
	public CompanyDetailResponseBody getData() {
		return data;
	}
	public void setData(CompanyDetailResponseBody data) {
		this.data = data;
	}
	/**
	 * Static nested so it can be created and serialized without an outer instance. Java
	 * serialization of a body also writes menuinfo, so that object must be serializable whenever
	 * it is non-null.
	 */
	public static class CompanyDetailResponseBody implements Serializable {
		/**
		 * Fixed stream identifier: it keeps previously written bodies readable after compatible
		 * field edits, while changing the number makes older streams fail with
		 * InvalidClassException.
		 */
		private static final long serialVersionUID = 8443160739081995282L;
		private String collectid;
		private String zzjgdm;
		private String pripid;
		private String entstatus;
		private String fei_totalscpoe;
		private String fei_indcodename_lv2;
		private String fei_oploc;
		private String fei_weburl;
		/**
		 * Accessors repeat each field's spelling exactly, underscores included, so a field renamed
		 * on its own leaves its getter and setter under the old name.
		 */
		public String getFei_totalscpoe() {
			return fei_totalscpoe;
		}
		public void setFei_totalscpoe(String fei_totalscpoe) {
			this.fei_totalscpoe = fei_totalscpoe;
		}
		public String getFei_indcodename_lv2() {
			return fei_indcodename_lv2;
		}
		public void setFei_indcodename_lv2(String fei_indcodename_lv2) {
			this.fei_indcodename_lv2 = fei_indcodename_lv2;
		}
		public String getCollectid() {
			return collectid;
		}
		public void setCollectid(String collectid) {
			this.collectid = collectid;
		}
		public String getFei_weburl() {
			return fei_weburl;
		}
		public void setFei_weburl(String fei_weburl) {
			this.fei_weburl = fei_weburl;
		}
		/**
		 * Returns the stored object itself rather than a copy, so changes made through the
		 * returned reference are seen by every holder of this body.
		 */
		public CompanyDetailMenuInfo getMenuinfo() {
			return menuinfo;
		}
		public void setMenuinfo(CompanyDetailMenuInfo menuinfo) {
			this.menuinfo = menuinfo;
		}
		public void setLcid(String lcid) {
			this.lcid = lcid;
		}
		public String getLcid() {
			return lcid;
		}
		public void setFei_entname(String fei_entname) {
			this.fei_entname = fei_entname;
		}
		public String getFei_entname() {
			return fei_entname;
		}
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
		public void setFei_regcap(String fei_regcap) {
			this.fei_regcap = fei_regcap;
		}
		public String getFei_regcap() {
			return fei_regcap;
		}
		public void setFei_regcapcurname(String fei_regcapcurname) {
			this.fei_regcapcurname = fei_regcapcurname;
		}
		public String getFei_regcapcurname() {
			return fei_regcapcurname;
		}
		public void setFei_entstatusname(String fei_entstatusname) {
			this.fei_entstatusname = fei_entstatusname;
		}
		public String getFei_entstatusname() {
			return fei_entstatusname;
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
		/**
		 * Stored exactly as received, with no type conversion or format check.
		 */
		public void setFei_esdate(String fei_esdate) {
			this.fei_esdate = fei_esdate;
		}
		public String getFei_esdate() {
			return fei_esdate;
		}
		public void setFei_dom(String fei_dom) {
			this.fei_dom = fei_dom;
		}
		public String getFei_dom() {
			return fei_dom;
		}
		/**
		 * Kept as text like every other field here; a caller that needs a number must parse it
		 * itself and handle null or a non-numeric value.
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
		public void setEntstatus(String entstatus) {
			this.entstatus = entstatus;
		}
		public String getEntstatus() {
			return entstatus;
		}
		/**
		 * These fields are declared after the accessors that use them; Java allows this inside a
		 * class body, so the order has no effect on behaviour.
		 */
		private CompanyDetailMenuInfo menuinfo;
		private String lcid;
		private String fei_entname;
		private String fei_regno;
		private String epp_name;
		private String fei_regcap;
		private String fei_regcapcurname;
		private String fei_entstatusname;
		private String fei_enttypename;
		private String fei_industryphy;
		private String fei_industryphyname;
		private String fei_industryco;
		private String fei_industryconame;
		private String fei_esdate;
		private String fei_dom;
		private String fgg_googlelat;
		private String fgg_googlelon;
		private String fei_abuitem;
		private String fei_cbuitem;
		private String fei_opscope;
		private String fei_regorgname;
		private String s_ext_nodenum;
		//菜单权限
		private String INVESTMENT="2";
		/**
		 * Together with INVESTMENT above, these ten flags start as the string "2" in every new
		 * body. A setter call replaces the value, including with null, and if nothing assigns one,
		 * "2" remains.
		 */
		private String MANAGERINFO="2";
		private String FENZHHIJIGOU="2";
		private String OTHERINFO="2";
		private String MAININVEST="2";
		private String TALENTDEMANDINFO="2";
		private String IPODETAILINFO="2";
		private String SOFTWARE_COPYRIGHT="2";
		private String PATENTDETAILINFO="2";
		private String ENTERQULIFICATION="2";
		
		/**
		 * Compare the flags with equals, for example "2".equals(getINVESTMENT()), which also gives
		 * false rather than throwing when null was set through the setter.
		 */
		public String getINVESTMENT() {
			return INVESTMENT;
		}
		/**
		 * No this. prefix is needed because the parameter differs from the field in case, and
		 * iNVESTMENT and INVESTMENT are separate identifiers in Java.
		 */
		public void setINVESTMENT(String iNVESTMENT) {
			INVESTMENT = iNVESTMENT;
		}
		public String getMANAGERINFO() {
			return MANAGERINFO;
		}
		public void setMANAGERINFO(String mANAGERINFO) {
			MANAGERINFO = mANAGERINFO;
		}
		public String getFENZHHIJIGOU() {
			return FENZHHIJIGOU;
		}
		public void setFENZHHIJIGOU(String fENZHHIJIGOU) {
			FENZHHIJIGOU = fENZHHIJIGOU;
		}
		public String getOTHERINFO() {
			return OTHERINFO;
		}
		public void setOTHERINFO(String oTHERINFO) {
			OTHERINFO = oTHERINFO;
		}
		public String getMAININVEST() {
			return MAININVEST;
		}
		public void setMAININVEST(String mAININVEST) {
			MAININVEST = mAININVEST;
		}
		public String getTALENTDEMANDINFO() {
			return TALENTDEMANDINFO;
		}
		public void setTALENTDEMANDINFO(String tALENTDEMANDINFO) {
			TALENTDEMANDINFO = tALENTDEMANDINFO;
		}
		public String getIPODETAILINFO() {
			return IPODETAILINFO;
		}
		public void setIPODETAILINFO(String iPODETAILINFO) {
			IPODETAILINFO = iPODETAILINFO;
		}
		public String getSOFTWARE_COPYRIGHT() {
			return SOFTWARE_COPYRIGHT;
		}
		public void setSOFTWARE_COPYRIGHT(String sOFTWARE_COPYRIGHT) {
			SOFTWARE_COPYRIGHT = sOFTWARE_COPYRIGHT;
		}
		public String getPATENTDETAILINFO() {
			return PATENTDETAILINFO;
		}
		public void setPATENTDETAILINFO(String pATENTDETAILINFO) {
			PATENTDETAILINFO = pATENTDETAILINFO;
		}
		public String getENTERQULIFICATION() {
			return ENTERQULIFICATION;
		}
		/**
		 * Same plain assignment as the other flag setters: no check is made on the new value, so
		 * any string or null is accepted.
		 */
		public void setENTERQULIFICATION(String eNTERQULIFICATION) {
			ENTERQULIFICATION = eNTERQULIFICATION;
		}
		
	}
}
