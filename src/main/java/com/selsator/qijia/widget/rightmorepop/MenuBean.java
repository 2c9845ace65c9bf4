package com.selsator.qijia.widget.rightmorepop;

/**
 * One entry of a pop-up menu: its name and icon, and, for menus that keep a choice (press state
 * recorded), whether it is the chosen one.
 */
public class MenuBean {

	private String name;
	private int imgId;
	private boolean select;
	private boolean pressStateRec;

	public MenuBean(String name, int imgId) {
		this.name = name;
		this.imgId = imgId;
	}

	public String getName() {
		return name;
	}

	public int getImgId() {
		return imgId;
	}

	public boolean isSelect() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}

	public boolean isPressStateRec() {
		return pressStateRec;
	}

	public void setPressStateRec(boolean pressStateRec) {
		this.pressStateRec = pressStateRec;
	}
}
