/*
 * Read-only name and value pair. It has no setters or constructor, so its fields are filled only
 * through deserialization or reflection.
 */
package com.selsator.qijia.business.qijia.bean;

import java.io.Serializable;

/**
 * 认证信息中的一行：名称和值
 */
public class AuthenticationItemInfo implements Serializable {
	private static final long serialVersionUID = 3620186447159725501L;
	private String name;
	private String value;

	public String getName() {
		return name;
	}
	public String getValue() {
		return value;
	}
}
