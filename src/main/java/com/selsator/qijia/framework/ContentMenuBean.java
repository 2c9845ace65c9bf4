/*
 * Read-only menu item holding a group position, an item position and a name. With no setters, its
 * values arrive only through reflection.
 */
package com.selsator.qijia.framework;

/**
 * 长按菜单的一项
 */
public class ContentMenuBean {
	private int groupPosition;
	private int position;
	private String menuName;

	public int getGroupPosition() {
		return groupPosition;
	}
	public int getPosition() {
		return position;
	}
	public String getMenuName() {
		return menuName;
	}
}
