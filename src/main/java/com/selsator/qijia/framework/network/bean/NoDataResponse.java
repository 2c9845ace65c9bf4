/*
 * Response type for calls that return only the base code and description; its data body declares
 * no fields.
 */
package com.selsator.qijia.framework.network.bean;

public class NoDataResponse extends BaseResponse{
	/**
	 * 无任何数据返回,只有状态码和提示
	 */
	private static final long serialVersionUID = -2644614979754208278L;
	
	private NoDataResponseBody data;
	
	public NoDataResponseBody getData() {
		return data;
	}
	public void setData(NoDataResponseBody data) {
		this.data = data;
	}
	public static class NoDataResponseBody {
		
	}
}
