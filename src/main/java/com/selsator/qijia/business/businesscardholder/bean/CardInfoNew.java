/*
 * Full card record used for both storage and display. Fields marked @Transient are skipped by the
 * xUtils database layer, so the per-field lists live only in memory and are not saved with the
 * row. The single-string fields inherited from CardInfo, along with qq, notes and telephone here,
 * are what reach the table. checked and operateChecked hold list selection state, and
 * operateChecked can only be set.
 */
package com.selsator.qijia.business.businesscardholder.bean;

import android.text.TextUtils;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Transient;

import java.util.ArrayList;

/**
 * 名片。各列表字段不存数据库，存库时以json串放在mobile、email、telephone、position、company等字段中
 */
public class CardInfoNew extends CardInfo {
	private static final long serialVersionUID = 5961837204758302616L;
	/**
	 * Row key for the xUtils database layer.
	 */
	@Id
	private String id;
	private String userId;
	private String lcid;
	private String name_pinyin;//姓名首字母
	private String name_quanpin;//姓名全拼
	private String personImg;//头像地址
	private String img_path;//名片图片地址
	private String type;//1自己的名片 2他人的名片
	private String create_time;//创建时间毫秒数
	private String create_time_str;//创建日期，用于分组
	private String companyCapital;//公司名首字母
	private String qq;
	private String notes;
	private String telephone;
	/**
	 * Each list is excluded from the table and has no initializer, so after a load from the
	 * database these lists stay null until something sets them.
	 */
	@Transient
	private ArrayList<String> mobileList;
	@Transient
	private ArrayList<String> telephoneList;
	@Transient
	private ArrayList<String> emailList;
	@Transient
	private ArrayList<String> positionList;
	@Transient
	private ArrayList<String> addressList;
	@Transient
	private ArrayList<String> websiteList;
	@Transient
	private ArrayList<String> notesList;
	/**
	 * Named with capitals, so its accessors are getQQList and setQQList, apart from getQq and
	 * setQq for the single qq string.
	 */
	@Transient
	private ArrayList<String> QQList;
	@Transient
	private ArrayList<String> weiXinList;
	@Transient
	private ArrayList<CardCompanyInfo> entList;
	private boolean checked;
	private boolean operateChecked;

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public String getLcid() {
		return lcid;
	}
	public void setLcid(String lcid) {
		this.lcid = lcid;
	}
	public String getName_pinyin() {
		return name_pinyin;
	}
	/** The upper-cased first letter of the pinyin that lists are sorted and grouped by; "#" when the pinyin is empty. */
	public char firstPinyinLetter() {
		// Example: "li" gives 'L'. Only the first character counts, so a pinyin starting with a
		// digit, such as "3d", gives '3'.
		return TextUtils.isEmpty(name_pinyin) ? '#' : name_pinyin.toUpperCase().charAt(0);
	}
	public void setName_pinyin(String name_pinyin) {
		this.name_pinyin = name_pinyin;
	}
	public String getName_quanpin() {
		return name_quanpin;
	}
	public void setName_quanpin(String name_quanpin) {
		this.name_quanpin = name_quanpin;
	}
	public String getPersonImg() {
		return personImg;
	}
	public void setPersonImg(String personImg) {
		this.personImg = personImg;
	}
	public String getImg_path() {
		return img_path;
	}
	public void setImg_path(String img_path) {
		this.img_path = img_path;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getCreate_time() {
		return create_time;
	}
	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}
	public String getCreate_time_str() {
		return create_time_str;
	}
	public void setCreate_time_str(String create_time_str) {
		this.create_time_str = create_time_str;
	}
	public String getCompanyCapital() {
		return companyCapital;
	}
	public void setCompanyCapital(String companyCapital) {
		this.companyCapital = companyCapital;
	}
	public String getQq() {
		return qq;
	}
	public void setQq(String qq) {
		this.qq = qq;
	}
	public String getNotes() {
		return notes;
	}
	public void setNotes(String notes) {
		this.notes = notes;
	}
	public String getTelephone() {
		return telephone;
	}
	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}
	public ArrayList<String> getMobileList() {
		return mobileList;
	}
	public void setMobileList(ArrayList<String> mobileList) {
		this.mobileList = mobileList;
	}
	public ArrayList<String> getTelephoneList() {
		return telephoneList;
	}
	public void setTelephoneList(ArrayList<String> telephoneList) {
		this.telephoneList = telephoneList;
	}
	public ArrayList<String> getEmailList() {
		return emailList;
	}
	public void setEmailList(ArrayList<String> emailList) {
		this.emailList = emailList;
	}
	public ArrayList<String> getPositionList() {
		return positionList;
	}
	public void setPositionList(ArrayList<String> positionList) {
		this.positionList = positionList;
	}
	public ArrayList<String> getAddressList() {
		return addressList;
	}
	public void setAddressList(ArrayList<String> addressList) {
		this.addressList = addressList;
	}
	public ArrayList<String> getWebsiteList() {
		return websiteList;
	}
	public void setWebsiteList(ArrayList<String> websiteList) {
		this.websiteList = websiteList;
	}
	public ArrayList<String> getNotesList() {
		return notesList;
	}
	public void setNotesList(ArrayList<String> notesList) {
		this.notesList = notesList;
	}
	public ArrayList<String> getQQList() {
		return QQList;
	}
	public void setQQList(ArrayList<String> QQList) {
		this.QQList = QQList;
	}
	public ArrayList<String> getWeiXinList() {
		return weiXinList;
	}
	public void setWeiXinList(ArrayList<String> weiXinList) {
		this.weiXinList = weiXinList;
	}
	public ArrayList<CardCompanyInfo> getEntList() {
		return entList;
	}
	public void setEntList(ArrayList<CardCompanyInfo> entList) {
		this.entList = entList;
	}
	public boolean isChecked() {
		return checked;
	}
	public void setChecked(boolean checked) {
		this.checked = checked;
	}
	public void setOperateChecked(boolean operateChecked) {
		this.operateChecked = operateChecked;
	}
}
