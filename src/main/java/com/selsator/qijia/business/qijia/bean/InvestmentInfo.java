/*
 * Carries seven String fields for one entry, each with a plain getter and setter and no checks, so
 * any field may be null or empty.
 */
package com.selsator.qijia.business.qijia.bean;

import java.io.Serializable;

/**
 * Implements Serializable without declaring serialVersionUID, so Java computes one from the class
 * shape. Adding, removing or retyping a field changes that value, and instances serialized earlier
 * will no longer deserialize.
 */
public class InvestmentInfo implements Serializable
{
	private String	lcid;
	private String	entname;
	private String	sub_lcid;
	private String	regcap;
	private String	esdate;
	private String	industryco;
	private String	s_ext_nodenum;
	
	public String getS_ext_nodenum()
	{
		return s_ext_nodenum;
	}

	public void setS_ext_nodenum(String s_ext_nodenum)
	{
		this.s_ext_nodenum = s_ext_nodenum;
	}

	public String getIndustryco()
	{
		return industryco;
	}

	public void setIndustryco(String industryco)
	{
		this.industryco = industryco;
	}

	public String getSub_lcid()
	{
		return sub_lcid;
	}

	public void setSub_lcid(String sub_lcid)
	{
		this.sub_lcid = sub_lcid;
	}

	public String getEntname()
	{
		return entname;
	}

	public void setEntname(String entname)
	{
		this.entname = entname;
	}

	public String getRegcap()
	{
		return regcap;
	}

	public void setRegcap(String regcap)
	{
		this.regcap = regcap;
	}

	public String getEsdate()
	{
		return esdate;
	}

	public void setEsdate(String esdate)
	{
		this.esdate = esdate;
	}

	public String getLcid()
	{
		return lcid;
	}

	public void setLcid(String lcid)
	{
		this.lcid = lcid;
	}
}
