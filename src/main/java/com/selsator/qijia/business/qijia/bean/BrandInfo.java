/*
 * Read-only pair of an lcid and a name. Without setters, both fields are filled only through
 * deserialization or reflection.
 */
package com.selsator.qijia.business.qijia.bean;

import java.io.Serializable;

/**
 * 品牌企业
 */
public class BrandInfo implements Serializable {
	private static final long serialVersionUID = -5148730925366482013L;
	private String lcid;
	private String name;

	public String getLcid() {
		return lcid;
	}
	public String getName() {
		return name;
	}
}
