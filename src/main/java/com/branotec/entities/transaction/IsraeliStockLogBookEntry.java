/*
 * Holds one entry for a security, identified by a copied name and number, with two mirrored sides,
 * supply and demand. Each side has a caption, an int colour, and caption/value pairs for
 * percentage change, money value, amount and limit, plus colours for the change and the limit.
 * Values are stored as strings exactly as set, and nothing is computed between fields. The
 * placeholder is fixed: it starts as the empty string and setPlaceHolder discards its argument, so
 * getPlaceHolder always returns "".
 */
package com.branotec.entities.transaction;

import com.branotec.entities.core.ConnectorDataType;

public class IsraeliStockLogBookEntry implements ConnectorDataType {

	// --- private members --- //

	private static final long serialVersionUID = -1797859132486801101L;
	private String mDupSecurityName;
	/**
	 * Number kept as text, so leading zeros or non-digit characters are kept as they are.
	 */
	private String mDupSecurityNumber;
	
	/**
	 * Supply group: each field has a demand counterpart below in the same order, and the two
	 * groups share no storage.
	 */
	private String mSupplyCaption;
	/**
	 * Colours are primitive ints, so each reads 0 until its setter runs; the class attaches no
	 * meaning to the number.
	 */
	private int mSupplyColor;
	private String mSupplyPercentageChangeCaption;
	private String mSupplyPercentageChangeValue;
	private int mSupplyPercentageChangeColor;
	private String mSupplyMoneyValueCaption;
	private String mSupplyMoneyValue;
	private String mSupplyAmountCaption;
	private String mSupplyAmountValue;
	private String mSupplyLimitCaption;
	private String mSupplyLimitValue;
	private int mSupplyLimitColor;	
	
	/**
	 * Demand group, mirroring the supply fields one for one.
	 */
	private String mDemandCaption;
	private int mDemandColor;
	private String mDemandPercentageChangeCaption;
	private String mDemandPercentageChangeValue;
	private int mDemandPercentageChangeColor;
	private String mDemandMoneyValueCaption;
	private String mDemandMoneyValue;
	private String mDemandAmountCaption;
	private String mDemandAmountValue;
	private String mDemandLimitCaption;
	/**
	 * Spelled with a double d, and its accessors getDemanddLimitValue and setDemanddLimitValue use
	 * the same spelling, so callers must write it that way.
	 */
	private String mDemanddLimitValue;
	private int mDemandLimitColor;
	
	/**
	 * Primitive int, so 0 until setDupEmpty runs.
	 */
	private int mDupEmpty;
	/**
	 * Never changes after construction, because setPlaceHolder ignores its input.
	 */
	private String mPlaceHolder = "";

	// --- getters & setters --- //

	@Override
	public String getPlaceHolder() {
		return mPlaceHolder;
	}

	/**
	 * Empty body: the argument is dropped and getPlaceHolder keeps returning "".
	 */
	@Override
	public void setPlaceHolder(String aPlaceHolder) {
		 
	}
	
	/**
	 * Caption for the supply percentage change; its value and colour are held in
	 * mSupplyPercentageChangeValue and mSupplyPercentageChangeColor.
	 */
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

	public void setSupplyPercentageChangeValue(String aSupplyPercentageChangeValue) {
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

	/**
	 * Reads mDemanddLimitValue, the demand-side counterpart of getSupplyLimitValue.
	 */
	public String getDemanddLimitValue() {
		return mDemanddLimitValue;
	}

	public void setDemanddLimitValue(String aDemanddLimitValue) {
		mDemanddLimitValue = aDemanddLimitValue;
	}

	public String getDupSecurityName() {
		return mDupSecurityName;
	}

	public void setDupSecurityName(String aDupSecurityName) {
		mDupSecurityName = aDupSecurityName;
	}

	public String getSupplyCaption() {
		return mSupplyCaption;
	}

	public void setSupplyCaption(String supplyCaption) {
		this.mSupplyCaption = supplyCaption;
	}

	public int getSupplyColor() {
		return mSupplyColor;
	}

	/**
	 * The parameter name supplColor is only local; the value is stored in mSupplyColor.
	 */
	public void setSupplyColor(int supplColor) {
		mSupplyColor = supplColor;
	}

	public String getDemandCaption() {
		return mDemandCaption;
	}

	public void setDemandCaption(String demandCaption) {
		this.mDemandCaption = demandCaption;
	}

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
		this.mDemandPercentageChangeColor = demandPercentageChangeColor;
	}

	public int getSupplyPercentageChangeColor() {
		return mSupplyPercentageChangeColor;
	}

	public void setSupplyPercentageChangeColor(int supplyPercentageChangeColor) {
		this.mSupplyPercentageChangeColor = supplyPercentageChangeColor;
	}

	public int getDemandLimitColor() {
		return mDemandLimitColor;
	}

	public void setDemandLimitColor(int demandLimitColor) {
		this.mDemandLimitColor = demandLimitColor;
	}

	/**
	 * The supply limit colour goes with mSupplyLimitValue; like the other colour setters, its
	 * setter stores the int unchecked, so any value, including a negative one, is accepted.
	 */
	public int getSupplyLimitColor() {
		return mSupplyLimitColor;
	}

	public void setSupplyLimitColor(int supplyLimitColor) {
		this.mSupplyLimitColor = supplyLimitColor;
	}

}
