/*
 * A ConnectorDataType entry that holds a code, an int counter and a list of CCDealItem. The
 * placeholder methods keep nothing: the getter returns null and the setter ignores its input.
 */
package com.branotec.entities.transaction;

import com.branotec.entities.core.ConnectorDataType;

import java.util.ArrayList;

/**
 * Area Code Item
 */
public class AreaCodeItem implements ConnectorDataType{
	
	private String code;
	/**
	 * The int defaults to 0. Its accessors are named getDupEmpty and setDupEmpty, so the bean
	 * property name is dupEmpty, not mDupEmpty.
	 */
	private int mDupEmpty;

	/**
	 * The list reference is kept as given and returned as is.
	 */
	private ArrayList<CCDealItem> ccDealList;

	
	public String getCode() {
		return code;
	}

	public void setCode(String aCode) {
		code = aCode;
	}

	@Override
	public String getPlaceHolder() {
		return null;
	}

	@Override
	public void setPlaceHolder(String aPlaceHolder) {
	}

	public int getDupEmpty() {
		return mDupEmpty;
	}

	public void setDupEmpty(int aDupEmpty) {
		mDupEmpty = aDupEmpty;
	}

	public ArrayList<CCDealItem> getCcDealList() {
		return ccDealList;
	}

	public void setCcDealList(ArrayList<CCDealItem> ccDealList) {
		this.ccDealList = ccDealList;
	}
}
