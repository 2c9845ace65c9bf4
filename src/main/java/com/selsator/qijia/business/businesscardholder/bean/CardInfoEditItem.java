/*
 * One row of a card's edit or display list: a type label and its text, plus display flags. Only
 * canEdit has a getter; canDel, end and showTab can be set but are not read in this class.
 */
package com.selsator.qijia.business.businesscardholder.bean;

/**
 * 名片编辑/展示列表中的一行，type为项目名称（见TypeEnum），value为内容
 */
public class CardInfoEditItem {
	private String type;
	private String value;
	private boolean canEdit;
	private boolean canDel;
	private boolean end;
	private boolean showTab;

	public CardInfoEditItem() {
	}

	public CardInfoEditItem(String type, String value) {
		this.type = type;
		this.value = value;
	}

	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getValue() {
		return value;
	}
	public void setValue(String value) {
		this.value = value;
	}
	public boolean isCanEdit() {
		return canEdit;
	}
	public void setCanEdit(boolean canEdit) {
		this.canEdit = canEdit;
	}
	public void setCanDel(boolean canDel) {
		this.canDel = canDel;
	}
	public void setEnd(boolean end) {
		this.end = end;
	}
	public void setShowTab(boolean showTab) {
		this.showTab = showTab;
	}
}
