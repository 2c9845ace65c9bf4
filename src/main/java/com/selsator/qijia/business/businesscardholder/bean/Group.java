/*
 * Serializable group of cards: an id that the edit list hands to its callback, a display name, the
 * member count shown beside it, and the members kept as one string rather than as objects.
 */
package com.selsator.qijia.business.businesscardholder.bean;

import java.io.Serializable;

/**
 * 名片分组，cards为组内名片列表的json串
 */
public class Group implements Serializable {
	private static final long serialVersionUID = -2546603487125409364L;
	private String id;
	private String name;
	private int count;
	private String cards;

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public int getCount() {
		return count;
	}
	public void setCount(int count) {
		this.count = count;
	}
	public String getCards() {
		return cards;
	}
	public void setCards(String cards) {
		this.cards = cards;
	}
}
