/*
 * Holds one patent record as thirty String fields, each with a setter and a getter that store and
 * return the value unchanged. No method converts, validates or relates one field to another, so
 * keeping related fields consistent is up to whoever fills the bean.
 */
package com.selsator.qijia.business.qijia.bean;

import java.io.Serializable;

public class PatentInfo implements Serializable{

	/**
	 * A fixed value keeps PatentInfo objects serialized earlier readable after compatible field
	 * changes, such as adding a field.
	 */
	private static final long serialVersionUID = 4126813078882624733L;
	private String fpp_flzt;
	/**
	 * fpp_patentnum, fpp_sqh and fpp_gkggh are distinct numbers held separately; nothing here
	 * derives one from another.
	 */
	private String fpp_patentnum;  //专利号
	/**
	 * fpp_lcid and id are both keys here; neither setter checks or syncs the other.
	 */
	private String fpp_lcid;       //专利主键	
	/**
	 * fpp_type and fpp_typecode are stored independently, so a caller who changes one must set the
	 * other to keep them consistent.
	 */
	private String fpp_type;       //专利类型
	private String fpp_sqh;       //申请号
	private String fpp_sqr;       //申请人
	private String fpp_mc;         //专利名称
	private String fpp_gkggh;       //公开公告号
	/**
	 * Every date field here, including fpp_gkggr, fpp_jrgjrq and fpp_esdate, is a String; no
	 * parsing or format check happens in this class.
	 */
	private String fpp_gkggr;         //公开公告日
	private String fpp_zflh;         //主分类号
	/**
	 * fpp_faysqh, fpp_bzr, fpp_state and fpp_classnum are stored and returned like the rest, with
	 * no extra handling.
	 */
	private String fpp_faysqh;
	/**
	 * fpp_zflh, fpp_flh and fpp_domain are separate text fields; nothing checks that one agrees
	 * with another.
	 */
	private String fpp_flh;         //分类号
	private String fpp_bzr;
	private String fpp_yxq;        //优先权
	private String fpp_zldljg;       //专利代理机构
	private String fpp_dlr;          //代理人
	private String fpp_sqzlqr;         //申请专利权人
	private String fpp_fmsjr;          //发明设计人
	private String fpp_dz;            //地址
	private String fpp_gjsq;         //国际申请
	private String fpp_gjgb;         //国际公布
	private String fpp_jrgjrq;         //进入国家日期
	private String fpp_domain;        //IPC主分类
	private String fpp_state;
	/**
	 * Free text with no length limit imposed here.
	 */
	private String fpp_xxjs;         //详细介绍
	private String fpp_esdate;        //申请日期
	private String fpp_classnum;     
	/**
	 * fpp_title is separate from fpp_mc; setting one leaves the other untouched.
	 */
	private String	fpp_title;		 //title
	private String	fpp_typecode;	//专利类型编码
	private	String	id;				//主键
	

	/**
	 * The accessors below do not follow field order. For example, fpp_lcid's setter comes before
	 * fpp_patentnum's even though those fields are declared the other way round, so look a field
	 * up by name.
	 */
	public String getFpp_flzt()
	{
		return fpp_flzt;
	}


	public void setFpp_flzt(String fpp_flzt)
	{
		this.fpp_flzt = fpp_flzt;
	}


	public void setFpp_lcid(String fpp_lcid) {
		this.fpp_lcid = fpp_lcid;
	}

	public String getFpp_lcid() {
		return fpp_lcid;
	}
	
	public void setFpp_patentnum(String fpp_patentnum) {
		this.fpp_patentnum = fpp_patentnum;
	}

	public String getFpp_patentnum() {
		return fpp_patentnum;
	}


	public void setFpp_type(String fpp_type) {
		this.fpp_type = fpp_type;
	}


	public String getFpp_type() {
		return fpp_type;
	}
	

	public void setFpp_sqh(String fpp_sqh) {
		this.fpp_sqh = fpp_sqh;
	}

	public String getFpp_sqh() {
		return fpp_sqh;
	}
	

	public void setFpp_sqr(String fpp_sqr) {
		this.fpp_sqr = fpp_sqr;
	}

	public String getFpp_sqr() {
		return fpp_sqr;
	}
	

	public void setFpp_mc(String fpp_mc) {
		this.fpp_mc = fpp_mc;
	}

	public String getFpp_mc() {
		return fpp_mc;
	}

	public void setFpp_gkggh(String fpp_gkggh) {
		this.fpp_gkggh = fpp_gkggh;
	}

	public String getFpp_gkggh() {
		return fpp_gkggh;
	}
	
	public void setFpp_gkggr(String fpp_gkggr) {
		this.fpp_gkggr = fpp_gkggr;
	}

	public String getFpp_gkggr() {
		return fpp_gkggr;
	}
	
	public void setFpp_zflh(String fpp_zflh) {
		this.fpp_zflh = fpp_zflh;
	}

	public String getFpp_zflh() {
		return fpp_zflh;
	}
	
	
	public void setFpp_faysqh(String fpp_faysqh) {
		this.fpp_faysqh = fpp_faysqh;
	}

	public String getFpp_faysqh() {
		return fpp_faysqh;
	}
	

	public void setFpp_flh(String fpp_flh) {
		this.fpp_flh = fpp_flh;
	}

	public String getFpp_flh() {
		return fpp_flh;
	}
	
	
	public void setFpp_bzr(String fpp_bzr) {
		this.fpp_bzr = fpp_bzr;
	}

	public String getFpp_bzr() {
		return fpp_bzr;
	}
	
	
	public void setFpp_yxq(String fpp_yxq) {
		this.fpp_yxq = fpp_yxq;
	}

	public String getFpp_yxq() {
		return fpp_yxq;
	}
	
	
	public void setFpp_sqzlqr(String fpp_sqzlqr) {
		this.fpp_sqzlqr = fpp_sqzlqr;
	}

	public String getFpp_sqzlqr() {
		return fpp_sqzlqr;
	}
	
	
	public void setFpp_dz(String fpp_dz) {
		this.fpp_dz = fpp_dz;
	}

	public String getFpp_dz() {
		return fpp_dz;
	}
	
	
	public void setFpp_fmsjr(String fpp_fmsjr) {
		this.fpp_fmsjr = fpp_fmsjr;
	}

	public String getFpp_fmsjr() {
		return fpp_fmsjr;
	}
	
	
	public void setFpp_gjsq(String fpp_gjsq) {
		this.fpp_gjsq = fpp_gjsq;
	}

	public String getFpp_gjsq() {
		return fpp_gjsq;
	}
	
	
	public void setFpp_gjgb(String fpp_gjgb) {
		this.fpp_gjgb = fpp_gjgb;
	}

	public String getFpp_gjgb() {
		return fpp_gjgb;
	}
	
	
	public void setFpp_jrgjrq(String fpp_jrgjrq) {
		this.fpp_jrgjrq = fpp_jrgjrq;
	}

	public String getFpp_jrgjrq() {
		return fpp_jrgjrq;
	}
	
	
	public void setFpp_zldljg(String fpp_zldljg) {
		this.fpp_zldljg = fpp_zldljg;
	}

	public String getFpp_zldljg() {
		return fpp_zldljg;
	}
	

	public void setFpp_dlr(String fpp_dlr) {
		this.fpp_dlr = fpp_dlr;
	}

	public String getFpp_dlr() {
		return fpp_dlr;
	}

	
	public void setFpp_xxjs(String fpp_xxjs) {
		this.fpp_xxjs = fpp_xxjs;
	}

	public String getFpp_xxjs() {
		return fpp_xxjs;
	}
	
	
	public void setFpp_esdate(String fpp_esdate) {
		this.fpp_esdate = fpp_esdate;
	}

	public String getFpp_esdate() {
		return fpp_esdate;
	}
	
	public void setFpp_title(String fpp_title) {
		this.fpp_title = fpp_title;
	}

	public String getFpp_title() {
		return fpp_title;
	}
	

	public void setFpp_typecode(String fpp_typecode) {
		this.fpp_typecode = fpp_typecode;
	}

	public String getFpp_typecode() {
		return fpp_typecode;
	}
	
	public void setFpp_domain(String fpp_domain) {
		this.fpp_domain = fpp_domain;
	}

	public String getFpp_domain() {
		return fpp_domain;
	}
	
	
	public void setFpp_classnum(String fpp_classnum) {
		this.fpp_classnum = fpp_classnum;
	}
	
	public String getFpp_classnum() {
		return fpp_classnum;
	}

	public void setFpp_state(String fpp_state) {
		this.fpp_state = fpp_state;
	}

	public String getFpp_state() {
		return fpp_state;
	}


	public void setId(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}
	

	
}
