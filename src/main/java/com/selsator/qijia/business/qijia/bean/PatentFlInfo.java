/*
 * Holds four String fields, ffl_sqh, ffl_flzt, ffl_flztggr and rn, each stored and returned
 * unchanged.
 */
package com.selsator.qijia.business.qijia.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the computed one changes whenever the set of fields changes.
 */
public class PatentFlInfo implements Serializable
{
	private String ffl_sqh;
	private String ffl_flzt;
	private String ffl_flztggr;
	private String rn;

	public String getFfl_sqh()
	{
		return ffl_sqh;
	}

	public void setFfl_sqh(String ffl_sqh)
	{
		this.ffl_sqh = ffl_sqh;
	}

	public String getFfl_flzt()
	{
		return ffl_flzt;
	}

	public void setFfl_flzt(String ffl_flzt)
	{
		this.ffl_flzt = ffl_flzt;
	}

	public String getFfl_flztggr()
	{
		return ffl_flztggr;
	}

	public void setFfl_flztggr(String ffl_flztggr)
	{
		this.ffl_flztggr = ffl_flztggr;
	}

	public String getRn()
	{
		return rn;
	}

	public void setRn(String rn)
	{
		this.rn = rn;
	}


}
