/*
 * Extends BaseResponse with a single JobInfo in data, null until setData is called.
 */
package com.selsator.qijia.business.qijia.bean;

import com.selsator.qijia.framework.network.bean.BaseResponse;

public class JobDetailResponse extends BaseResponse
{

	private JobInfo	data;
	

	public JobInfo getData()
	{
		return data;
	}

	public void setData(JobInfo data)
	{
		this.data = data;
	}
	
}
