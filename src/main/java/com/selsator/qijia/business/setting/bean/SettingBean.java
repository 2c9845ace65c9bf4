/*
 * Setting row whose name and icon id are always set. others stays null when the two-argument
 * constructor is used.
 */
package com.selsator.qijia.business.setting.bean;

/**
 * 设置列表的一项：名称、图标和右侧文字
 */
public class SettingBean {
	private String name;
	private int iconId;
	private String others;

	public SettingBean(String name, int iconId) {
		this.name = name;
		this.iconId = iconId;
	}

	public SettingBean(String name, int iconId, String others) {
		// Delegates so name and icon are set in one place before others is added.
		this(name, iconId);
		this.others = others;
	}

	public String getName() {
		return name;
	}
	public String getOthers() {
		return others;
	}
}
