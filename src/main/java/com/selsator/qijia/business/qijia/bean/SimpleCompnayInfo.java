/*
 * Keeps a short company record that can travel as a Serializable object and is also mapped to a
 * local table through xUtils annotations. lcid is marked as the key column, and collect_time is
 * marked with the xUtils Transient annotation, so it is left out of the table but, unlike a field
 * with the Java transient keyword, it is still written by Java serialization. Every other field,
 * including type, time, userId and collectid, is stored like the company fields. All members are
 * plain accessors with no checks.
 */
package com.selsator.qijia.business.qijia.bean;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Transient;

import java.io.Serializable;

public class SimpleCompnayInfo implements Serializable {
	private static final long serialVersionUID = 2962694864480824245L;
	/**
	 * lcid is the key column that identifies a stored row, so two objects with the same lcid refer
	 * to the same row.
	 */
	@Id
	private String lcid;
	private String fei_entname;
	private String fei_regcap;
	private String fei_entstatusname;
	private String entstatus;
	private String fei_esdate;
	private String fei_indcodename_lv2;
	/**
	 * Every new instance starts with type 1; a caller has to call setType to store any other
	 * value.
	 */
	private int type = 1;
	/**
	 * A plain long that stays 0 until set; it is persisted, unlike the string collect_time below.
	 */
	private long time;
	//查看的时间
	@Transient
	private String collect_time;
	/**
	 * userId is an ordinary stored column, so rows saved for different users are told apart only
	 * by this value and lcid.
	 */
	private String userId;
	private String collectid;
	
	
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public String getCollect_time() {
		return collect_time;
	}
	public void setCollect_time(String collect_time) {
		this.collect_time = collect_time;
	}
	public long getTime() {
		return time;
	}
	public void setTime(long time) {
		this.time = time;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}


	public String getFei_esdate() {
		return fei_esdate;
	}
	public void setFei_esdate(String fei_esdate) {
		this.fei_esdate = fei_esdate;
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
	public String getFei_regcap() {
		return fei_regcap;
	}
	public void setFei_regcap(String fei_regcap) {
		this.fei_regcap = fei_regcap;
	}
	public String getFei_entstatusname() {
		return fei_entstatusname;
	}
	public void setFei_entstatusname(String fei_entstatusname) {
		this.fei_entstatusname = fei_entstatusname;
	}
	public String getEntstatus() {
		return entstatus;
	}
	public void setEntstatus(String entstatus) {
		this.entstatus = entstatus;
	}
	public String getCollectid() {
		return collectid;
	}
	public void setCollectid(String collectid) {
		this.collectid = collectid;
	}
	public String getFei_indcodename_lv2() {
		return fei_indcodename_lv2;
	}
	public void setFei_indcodename_lv2(String fei_indcodename_lv2) {
		this.fei_indcodename_lv2 = fei_indcodename_lv2;
	}
	@Override
	public String toString() {
		// Lists all eleven fields, collect_time included, even though that field is not written to
		// the table.
		return "SimpleCompnayInfo [lcid=" + lcid + ", fei_entname="
				+ fei_entname + ", fei_regcap=" + fei_regcap
				+ ", fei_entstatusname=" + fei_entstatusname + ", entstatus="
				+ entstatus + ", fei_esdate=" + fei_esdate
				+ ", fei_indcodename_lv2=" + fei_indcodename_lv2 + ", type="
				+ type + ", time=" + time + ", collect_time=" + collect_time
				+ ", userId=" + userId + ", collectid=" + collectid + "]";
	}
	

}
