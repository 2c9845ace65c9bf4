/*
 * Extends BaseResponse with a data field kept as unparsed text, so each caller decodes the payload
 * into its own type.
 */
package com.selsator.qijia.business.businesscardholder.bean;

import com.selsator.qijia.framework.network.bean.BaseResponse;

/**
 * 以fastjson解析的通用返回，data保留为json串再单独解析
 */
public class HttpResponse extends BaseResponse {

	private static final long serialVersionUID = -5328740915246630872L;

	private String data;

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}
}
