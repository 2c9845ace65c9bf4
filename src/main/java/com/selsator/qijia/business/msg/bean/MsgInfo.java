/*
 * Serializable push message row, keyed in the database by the notification id, with title, alert
 * text, time, read flag and target user id.
 */
package com.selsator.qijia.business.msg.bean;

import com.lidroid.xutils.db.annotation.Id;

import java.io.Serializable;

/**
 * 推送消息，id为推送通知id，userId为"0"时所有用户可见
 */
public class MsgInfo implements Serializable {
	/**
	 * Fixed so serialized messages stay readable after class changes.
	 */
	private static final long serialVersionUID = 2809731544628075493L;
	@Id
	private String id;
	private String userId;
	private String title;
	private String alert;
	private String time;
	/**
	 * Defaults to false, so a newly built message counts as unread until setRead(true).
	 */
	private boolean isRead;

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setUserid(String userId) {
		this.userId = userId;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getAlert() {
		return alert;
	}
	public void setAlert(String alert) {
		this.alert = alert;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public boolean isRead() {
		return isRead;
	}
	public void setRead(boolean isRead) {
		this.isRead = isRead;
	}
}
