/*
 * Carries one row as plain strings behind the ConnectorDataType interface: date, branch and
 * account ids, currency code and name, raw and formatted surplus values, and a topic index. Each
 * getter returns what its setter last stored, and unset fields are null. Nothing is parsed or
 * checked.
 */
package com.branotec.entities.transaction;

import com.branotec.entities.core.ConnectorDataType;

public class ItraForAccountItem implements ConnectorDataType
{
	/**
	 * This id only affects Java serialization if ConnectorDataType makes the class Serializable.
	 */
	private static final long serialVersionUID = -2261516842132823316L;
	
	private String date;
	private String surplusMatach;
	private String branchId;
	private String accountId;
	private String matbeaCode;
	/**
	 * The raw and formatted surplus are separate fields, so setting one never updates the other.
	 */
	private String surplusInNIS;
	private String surplusInNISFormat;
	private String matbea;
    private String topicIndex;
	
	public String getDate()
	{
		return date;
	}
	public void setDate(String date)
	{
		this.date = date;
	}
	public String getSurplusMatach()
	{
		return surplusMatach;
	}
	public void setSurplusMatach(String surplusMatach)
	{
		this.surplusMatach = surplusMatach;
	}
	public String getBranchId()
	{
		return branchId;
	}
	public void setBranchId(String branchId)
	{
		this.branchId = branchId;
	}
	public String getMatbeaCode()
	{
		return matbeaCode;
	}
	public void setMatbeaCode(String matbeaCode)
	{
		this.matbeaCode = matbeaCode;
	}

	public String getAccountId()
	{
		return accountId;
	}
	public void setAccountId(String accountId)
	{
		this.accountId = accountId;
	}
	public String getSurplusInNIS()
	{
		return surplusInNIS;
	}
	public void setSurplusInNIS(String surplusInNIS)
	{
		this.surplusInNIS = surplusInNIS;
	}
	public String getSurplusInNISFormat()
	{
		return surplusInNISFormat;
	}
	public void setSurplusInNISFormat(String surplusInNISFormat)
	{
		this.surplusInNISFormat = surplusInNISFormat;
	}
	public String getMatbea()
	{
		return matbea;
	}
	public void setMatbea(String matbea)
	{
		this.matbea = matbea;
	}
	
	/**
	 * The placeholder is not kept: the getter always returns null, whatever setPlaceHolder
	 * received.
	 */
	@Override
	public String getPlaceHolder()
	{
		return null;
	}
	
	@Override
	public void setPlaceHolder(String aPlaceHolder)
	{		
	}
    public String getTopicIndex()
    {
        return topicIndex;
    }
    public void setTopicIndex(String topicIndex)
    {
        this.topicIndex = topicIndex;
    }
	

	
}
