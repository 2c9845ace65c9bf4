/*
 * Read-only comment record. Its four strings have no setters, so they are filled only through
 * deserialization or reflection, and create_date is kept as text rather than parsed.
 */
package com.selsator.qijia.business.qijia.bean;

import java.io.Serializable;

/**
 * 焦点评论：评论人的头像和名称、评论内容和时间
 */
public class Comment implements Serializable {
	private static final long serialVersionUID = -7095530129284430416L;
	private String name;
	private String img_path;
	private String comment;
	private String create_date;

	public String getName() {
		return name;
	}
	public String getImg_path() {
		return img_path;
	}
	public String getComment() {
		return comment;
	}
	public String getCreate_date() {
		return create_date;
	}
}
