/*
 * Connector data for one country: a code, English and Hebrew names, and an int field. All
 * accessors store and return values directly. The placeholder methods keep nothing, so
 * getPlaceHolder always yields null.
 */
package com.branotec.entities.transaction;

import com.branotec.entities.core.ConnectorDataType;

public class CountriesItem implements ConnectorDataType{

	private String countryCode;
	private String countryEng ;

	private String countryHeb ;

	/**
	 * As an int, mDupEmpty is 0 until setmDupEmpty is called, so "unset" cannot be told apart from
	 * an explicit 0.
	 */
	private int mDupEmpty;
	
	
	@Override
	public String getPlaceHolder() {
		return null;
	}

	@Override
	public void setPlaceHolder(String aPlaceHolder) {
		
	}

	

	public String getCountryEng() {
		return countryEng;
	}

	/**
	 * The value passed in is stored in countryEng.
	 */
	public void setCountryEng(String ENG) {
		this.countryEng = ENG;
	}

	public String getCountryHeb() {
		return countryHeb;
	}

	public void setCountryHeb(String heb) {
		this.countryHeb = heb;
	}

	public String getCountryCode() {
		return countryCode;
	}

	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}

	public int getmDupEmpty() {
		return mDupEmpty;
	}

	public void setmDupEmpty(int dupEmpty) {
		this.mDupEmpty = dupEmpty;
	}
	
	

}
