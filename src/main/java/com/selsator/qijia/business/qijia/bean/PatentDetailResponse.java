/*
 * Extends BaseResponse with a single PatentInfo in data, null until setData is called.
 */
package com.selsator.qijia.business.qijia.bean;

import com.selsator.qijia.framework.network.bean.BaseResponse;

public class PatentDetailResponse extends BaseResponse
{
	private PatentInfo	data;

	public PatentInfo getData()
	{
		return data;
	}

	public void setData(PatentInfo data)
	{
		this.data = data;
	}

}
