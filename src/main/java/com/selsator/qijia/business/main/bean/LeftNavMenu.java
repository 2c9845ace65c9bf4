/*
 * Plain model for one left navigation entry: its label, whether it is the checked entry, a normal
 * and a selected drawable id, and whether its row shows the message count. LeftNavListAdapter
 * reads every field while drawing a row.
 */
package com.selsator.qijia.business.main.bean;

public class LeftNavMenu {
	/**
	 * Off by default, so only entries that set it show the count badge.
	 */
	private boolean isNeedShowCount = false;//是否需要显示顶部的消息信息 true 需要显示  false 不需要显示

	public int getSelecResID() {
		return selecResID;
	}

	public void setSelecResID(int selecResID) {
		this.selecResID = selecResID;
	}

	private String name;
	private boolean isChecked;
	private int iconResID;
	private int selecResID;
	
	
	/**
	 * Leaves both drawable ids at 0, so the row's icon gets no image until the setters assign one.
	 */
	public LeftNavMenu(String name,  boolean isChecked) {
		this.name = name;
		this.isChecked = isChecked;
	}
	public LeftNavMenu(String name, boolean isChecked, int iconResID,int selecResID) {
		this.name = name;
		this.isChecked = isChecked;
		this.iconResID =iconResID;
		this.selecResID = selecResID;
	}

	public boolean isNeedShowCount() {
		return isNeedShowCount;
	}
	public void setNeedShowCount(boolean isNeedShowCount) {
		this.isNeedShowCount = isNeedShowCount;
	}
	public int getIconResID() {
		return iconResID;
	}

	public void setIconResID(int iconResID) {
		this.iconResID = iconResID;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isChecked() {
		return isChecked;
	}

	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}
	
}
