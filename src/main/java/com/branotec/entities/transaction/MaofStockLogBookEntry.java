/*
 * Carries one row of supply and demand figures, each stored as a caption string, a value string
 * and, for some, an int colour. The supply side and the demand side mirror each other field for
 * field: percentage change, money value, amount and limit, plus an overall caption and colour for
 * each side. The ConnectorDataType placeholder is fixed to the empty string and cannot be changed.
 * Nothing is computed or validated, and every accessor reads or writes exactly one field.
 */
package com.branotec.entities.transaction;

import com.branotec.entities.core.ConnectorDataType;

public class MaofStockLogBookEntry implements ConnectorDataType{

	/**
	 * This only matters if instances go through Java serialization: changing the value makes data
	 * written under the old value fail to read.
	 */
	private static final long serialVersionUID = -1797859132486801101L;
	
	/**
	 * Initialised to the empty string, so getPlaceHolder never returns null.
	 */
	private String mPlaceHolder = "";
	@Override
	public String getPlaceHolder() {
		return mPlaceHolder;
	}
	@Override
	public void setPlaceHolder(String aPlaceHolder)
	{
		//Do nothing
	}
	
	/**
	 * Supply fields come in caption and value pairs. Both are plain strings, so any number
	 * formatting must happen before they are set.
	 */
	private String mSupplyPercentageChangeCaption;
	private String mSupplyPercentageChangeValue;
	
	private String mSupplyMoneyValueCaption;
	private String mSupplyMoneyValue;
	
	private String mSupplyAmountCaption;
	private String mSupplyAmountValue;
	
	private String mSupplyLimitCaption;

	private String mSupplyLimitValue;
	
	private String mDemandPercentageChangeCaption;
	private String mDemandPercentageChangeValue;
	
	private String mDemandMoneyValueCaption;
	private String mDemandMoneyValue;
	
	private String mDemandAmountCaption;
	private String mDemandAmountValue;
	
	/**
	 * The demand limit value lives in mDemanddLimitValue and is reached through
	 * getDemanddLimitValue and setDemanddLimitValue, not through a getDemandLimitValue accessor
	 * that would match the supply side.
	 */
	private String mDemandLimitCaption;
	private String mDemanddLimitValue;
	
	public String getSupplyPercentageChangeCaption() {
		return mSupplyPercentageChangeCaption;
	}
	public void setSupplyPercentageChangeCaption(
			String aSupplyPercentageChangeCaption) {
		mSupplyPercentageChangeCaption = aSupplyPercentageChangeCaption;
	}
	public String getSupplyPercentageChangeValue() {
		return mSupplyPercentageChangeValue;
	}
	public void setSupplyPercentageChangeValue(
			String aSupplyPercentageChangeValue) {
		mSupplyPercentageChangeValue = aSupplyPercentageChangeValue;
	}
	public String getSupplyMoneyValueCaption() {
		return mSupplyMoneyValueCaption;
	}
	public void setSupplyMoneyValueCaption(String aSupplyMoneyValueCaption) {
		mSupplyMoneyValueCaption = aSupplyMoneyValueCaption;
	}
	public String getSupplyMoneyValue() {
		return mSupplyMoneyValue;
	}
	public void setSupplyMoneyValue(String aSupplyMoneyValue) {
		mSupplyMoneyValue = aSupplyMoneyValue;
	}
	public String getSupplyAmountCaption() {
		return mSupplyAmountCaption;
	}
	public void setSupplyAmountCaption(String aSupplyAmountCaption) {
		mSupplyAmountCaption = aSupplyAmountCaption;
	}
	public String getSupplyAmountValue() {
		return mSupplyAmountValue;
	}
	public void setSupplyAmountValue(String aSupplyAmountValue) {
		mSupplyAmountValue = aSupplyAmountValue;
	}
	public String getSupplyLimitCaption() {
		return mSupplyLimitCaption;
	}
	public void setSupplyLimitCaption(String aSupplyLimitCaption) {
		mSupplyLimitCaption = aSupplyLimitCaption;
	}
	public String getSupplyLimitValue() {
		return mSupplyLimitValue;
	}
	public void setSupplyLimitValue(String aSupplyLimitValue) {
		mSupplyLimitValue = aSupplyLimitValue;
	}
	public String getDemandPercentageChangeCaption() {
		return mDemandPercentageChangeCaption;
	}
	public void setDemandPercentageChangeCaption(
			String aDemandPercentageChangeCaption) {
		mDemandPercentageChangeCaption = aDemandPercentageChangeCaption;
	}
	public String getDemandPercentageChangeValue() {
		return mDemandPercentageChangeValue;
	}
	public void setDemandPercentageChangeValue(
			String aDemandPercentageChangeValue) {
		mDemandPercentageChangeValue = aDemandPercentageChangeValue;
	}
	public String getDemandMoneyValueCaption() {
		return mDemandMoneyValueCaption;
	}
	public void setDemandMoneyValueCaption(String aDemandMoneyValueCaption) {
		mDemandMoneyValueCaption = aDemandMoneyValueCaption;
	}
	public String getDemandMoneyValue() {
		return mDemandMoneyValue;
	}
	public void setDemandMoneyValue(String aDemandMoneyValue) {
		mDemandMoneyValue = aDemandMoneyValue;
	}
	public String getDemandAmountCaption() {
		return mDemandAmountCaption;
	}
	public void setDemandAmountCaption(String aDemandAmountCaption) {
		mDemandAmountCaption = aDemandAmountCaption;
	}
	public String getDemandAmountValue() {
		return mDemandAmountValue;
	}
	public void setDemandAmountValue(String aDemandAmountValue) {
		mDemandAmountValue = aDemandAmountValue;
	}
	public String getDemandLimitCaption() {
		return mDemandLimitCaption;
	}
	public void setDemandLimitCaption(String aDemandLimitCaption) {
		mDemandLimitCaption = aDemandLimitCaption;
	}
	public String getDemanddLimitValue() {
		return mDemanddLimitValue;
	}
	public void setDemanddLimitValue(String aDemanddLimitValue) {
		mDemanddLimitValue = aDemanddLimitValue;
	}

	private String mDupSecurityName;
	
	public String getDupSecurityName() {
		return mDupSecurityName;
	}
	public void setDupSecurityName(String aDupSecurityName) {
		mDupSecurityName = aDupSecurityName;
	}

	private String mSupplyCaption;
	private String mDemandCaption;
	
	private String mDupSecurityNumber;
	/**
	 * mDupEmpty and the colour ints below default to 0 until their setters run, so an entry built
	 * without colours reports 0 for each of them.
	 */
	private int mDupEmpty;

	private int mDemandPercentageChangeColor;
	private int mSupplyPercentageChangeColor;
	private int mDemandLimitColor;
	private int mSupplyLimitColor;
	
	public String getSupplyCaption() {
		return mSupplyCaption;
	}
	public void setSupplyCaption(String supplyCaption) {
		this.mSupplyCaption = supplyCaption;
	}
	/**
	 * The overall side colours are declared beside their caption accessors rather than with the
	 * other colour fields. They follow the same pattern: a plain int that is 0 until set.
	 */
	private int mSupplyColor;
	
	public int getSupplyColor() {
		return mSupplyColor;
	}
	/**
	 * Stores the argument as given, with no range or colour-format check.
	 */
	public void setSupplyColor(int supplColor) {
		this.mSupplyColor = supplColor;
	}
	
	public String getDemandCaption() {
		return mDemandCaption;
	}
	public void setDemandCaption(String demandCaption) {
		this.mDemandCaption = demandCaption;
	}
	private int mDemandColor;
	
	public int getDemandColor() {
		return mDemandColor;
	}
	public void setDemandColor(int demandColor) {
		this.mDemandColor = demandColor;
	}

	public String getDupSecurityNumber() {
		return mDupSecurityNumber;
	}
	public void setDupSecurityNumber(String dupSecurityNumber) {
		this.mDupSecurityNumber = dupSecurityNumber;
	}
	public int getDupEmpty() {
		return mDupEmpty;
	}
	public void setDupEmpty(int dupEmpty) {
		this.mDupEmpty = dupEmpty;
	}
	public int getDemandPercentageChangeColor() {
		return mDemandPercentageChangeColor;
	}
	public void setDemandPercentageChangeColor(int demandPercentageChangeColor) {
		mDemandPercentageChangeColor = demandPercentageChangeColor;
	}
	public int getSupplyPercentageChangeColor() {
		return mSupplyPercentageChangeColor;
	}
	public void setSupplyPercentageChangeColor(int supplyPercentageChangeColor) {
		mSupplyPercentageChangeColor = supplyPercentageChangeColor;
	}
	public int getDemandLimitColor() {
		return mDemandLimitColor;
	}
	public void setDemandLimitColor(int demandLimitColor) {
		mDemandLimitColor = demandLimitColor;
	}
	public int getSupplyLimitColor() {
		return mSupplyLimitColor;
	}
	public void setSupplyLimitColor(int supplyLimitColor) {
		mSupplyLimitColor = supplyLimitColor;
	}

}
