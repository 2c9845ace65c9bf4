/*
 * Serializable base for server replies, holding a numeric response code and a description.
 */
package com.selsator.qijia.framework.network.bean;

import java.io.Serializable;

public class BaseResponse implements Serializable {
	private static final long serialVersionUID = 5786152899900185615L;

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	/**
	 * Stays -10000 until a setter assigns a real code.
	 */
	private int respCode = -10000;

	private String respDesc;

	public void setRespCode(int respCode) {
		this.respCode = respCode;
	}

	public void setRespDesc(String respDesc) {
		this.respDesc = respDesc;
	}

	public int getRespCode() {
		return respCode;
	}

	/**
	 * Writes the same field as setRespCode; setRspDesc below likewise writes respDesc.
	 */
	public void setRspCode(int rspCode) {
		this.respCode = rspCode;
	}

	public String getRespDesc() {
		return respDesc;
	}

	public void setRspDesc(String rspDesc) {
		this.respDesc = rspDesc;
	}

}
