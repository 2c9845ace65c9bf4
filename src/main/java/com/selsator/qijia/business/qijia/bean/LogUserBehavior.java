/*
 * Behavior log row stored through xUtils. id carries the @Id key and has no setter here. The visit
 * time is held as a ready-made string rather than a number. With setters only, the values are read
 * back only by direct field access.
 */
package com.selsator.qijia.business.qijia.bean;

import com.lidroid.xutils.db.annotation.Id;

import java.io.Serializable;

/**
 * 用户行为日志，type为1时targetId为点击的企业
 */
public class LogUserBehavior implements Serializable {
	private static final long serialVersionUID = -4421670982356377164L;
	@Id
	private int id;
	private String userId;
	private int type;
	private int targetId;
	private String visit_time_mobile_str;

	public void setUserId(String userId) {
		this.userId = userId;
	}
	public void setType(int type) {
		this.type = type;
	}
	public void setTargetId(int targetId) {
		this.targetId = targetId;
	}
	public void setVisit_time_mobile_str(String visit_time_mobile_str) {
		this.visit_time_mobile_str = visit_time_mobile_str;
	}
}
