/*
 * Declares no fields, only a fixed serialVersionUID for serialization compatibility.
 */
package com.selsator.qijia.business.qijia.bean;

import java.io.Serializable;

/**
 * 区域数据
 */
public class ZoneData implements Serializable {
	private static final long serialVersionUID = 8815462993045172206L;
}
