/*
 * Holds one entry of a statistics group, with every value kept as a string exactly as received,
 * matching the sample record in the comment above its fields.
 */
package com.selsator.qijia.business.qijia.bean;

import java.io.Serializable;

public class StatisticInfo implements Serializable {

	private static final long serialVersionUID = 2484492425355107191L;
	/**
	 * type_cx_rs":[
                    {
                        "class_name": "人员相同",
                        "lcid": "1DB74CBD-825B-B087-46B6-AF27ACB7902E",
                        "type_content": "法定代表人和股东",
                        "class_tpye": "1",
                        "class_sum": "4",
                        "id": "0000000000019004E9EB"
                    },
	 */
	private String class_name;
	/**
	 * Uses the same field name as the company key in SimpleCompnayInfo and StockHodler.
	 */
	private String lcid;
	private String type_content;
	/**
	 * The spelling class_tpye matches the key in the sample record, so renaming the field or its
	 * accessors loses the match with that key.
	 */
	private String class_tpye;
	/**
	 * A count carried as text, such as "4" in the sample; Integer.parseInt throws on null or
	 * non-digit values, so check it before converting.
	 */
	private String class_sum;
	/**
	 * The sample value is long and zero-padded, so keep it as a string; converting it to a number
	 * would drop the leading zeros.
	 */
	private String id;	
	public String getClass_name() {
		return class_name;
	}
	public void setClass_name(String class_name) {
		this.class_name = class_name;
	}
	public String getLcid() {
		return lcid;
	}
	public void setLcid(String lcid) {
		this.lcid = lcid;
	}
	public String getType_content() {
		return type_content;
	}
	public void setType_content(String type_content) {
		this.type_content = type_content;
	}
	public String getClass_tpye() {
		return class_tpye;
	}
	public void setClass_tpye(String class_tpye) {
		this.class_tpye = class_tpye;
	}
	public String getClass_sum() {
		return class_sum;
	}
	public void setClass_sum(String class_sum) {
		this.class_sum = class_sum;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	

}
