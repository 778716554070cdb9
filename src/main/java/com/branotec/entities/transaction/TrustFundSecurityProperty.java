/*
 * Plain storage for one line. Each setter stores its argument and each getter returns it, and
 * nothing checks that only one of the two field groups described above is filled.
 */
package com.branotec.entities.transaction;

import com.branotec.entities.core.ConnectorDataType;

/*
 * TrustFundSecurityProperty - a single TrustFundSecurity property line.
 * 
 * Holds either propName/propValue/propColor or dupSecurityName/mDupEmpty.
 */
public class TrustFundSecurityProperty implements ConnectorDataType {

	private static final long serialVersionUID = -4046925781926195634L;

	private String mPlaceHolder;
	
	/**	TrustFundDetailsSecurityProperties*/
	private String propName;
	private String propValue;
	/**
	 * An int, so it reads 0 until set, and an unset value cannot be told apart from an explicit
	 * zero.
	 */
	private int propColor;
	
	/**	TrustFundDetailsDupPaper*/
	private String dupSecurityName;	
	/**
	 * Also an int that defaults to 0; nothing here ties it to dupSecurityName being set.
	 */
	private int mDupEmpty;

	@Override
	public String getPlaceHolder()
	{
		return mPlaceHolder;
	}

	@Override
	public void setPlaceHolder(String aPlaceHolder)
	{
		mPlaceHolder = aPlaceHolder;
	}

	public int getPropColor()
	{
		return propColor;
	}

	public void setPropColor(int aPropColor)
	{
		propColor = aPropColor;
	}

	public String getPropValue()
	{
		return propValue;
	}

	public void setPropValue(String aPropValue)
	{
		propValue = aPropValue;
	}

	public String getPropName()
	{
		return propName;
	}

	public void setPropName(String aPropName)
	{
		propName = aPropName;
	}

	public String getDupSecurityName()
	{
		return dupSecurityName;
	}

	public void setDupSecurityName(String aDupSecurityName)
	{
		dupSecurityName = aDupSecurityName;
	}

	public int getDupEmpty()
	{
		return mDupEmpty;
	}

	public void setDupEmpty(int aDupEmpty)
	{
		mDupEmpty = aDupEmpty;
	}
}
