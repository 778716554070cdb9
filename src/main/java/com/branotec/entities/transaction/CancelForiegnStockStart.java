/*
 * Mutable value holder that adds its own fields to those inherited from TransactionSummary. Nearly
 * all values are kept as raw strings, alongside one LimitTypeEnum and one nullable Boolean flag,
 * and each is read and written only through its own getter and setter pair. No method checks,
 * converts or relates one field to another, so any required order of population or consistency
 * between fields is left to the callers that fill and read the object.
 */
package com.branotec.entities.transaction;

import com.branotec.entities.transaction.enums.LimitTypeEnum;

/**
 * No constructor is declared, so each field starts as null until its setter is called.
 */
public class CancelForiegnStockStart extends TransactionSummary {
	/**
	 * String fields hold text exactly as passed in; nothing here parses, trims or validates them,
	 * so numeric values must be converted by the caller, which also has to handle null.
	 */
	private String accountNum;
	private String actionType;
	private String achuzShinuiYomi;

	private String chargedDebitAccount;
	private String chargedCommissionAccount;

	private String amlot;
	private String misparNiar;

	private String shaar;
	private String shaarAgbala;
	/**
	 * Unlike its neighbours this is typed as LimitTypeEnum, so it can hold only a constant of that
	 * enum or null.
	 */
	private LimitTypeEnum sugAgbalaName;

	private String currencySign;
	private String currencyBalance;

	private String nisBalance;
	private String nisOrderValue;

	private String tokef;
	private String vol;
	private String sugNiar;

	private String shemNiar;
	private String amount;

	private String symbol;
	private String bid;
	private String ask;
	private String numberOfShares;
	private String numberOfSharesExcuted;
	/**
	 * A boxed Boolean, null until set; unboxing it directly in a condition would then throw
	 * NullPointerException.
	 */
	private Boolean isRealTime;
	/**
	 * Stored separately from chargedDebitAccount, and likewise chargedCommissionAccountKod from
	 * chargedCommissionAccount; the setters are independent, so nothing keeps each pair in step.
	 */
	private String chargedDebitAccountKod;

	private String chargedCommissionAccountKod;

	public String getAchuzShinuiYomi() {
		return achuzShinuiYomi;
	}

	public void setAchuzShinuiYomi(String achuzShinuiYomi) {
		this.achuzShinuiYomi = achuzShinuiYomi;
	}

	public String getNisOrderValue() {
		return nisOrderValue;
	}

	/**
	 * Stores newVal as given, replacing any earlier value, with no formatting applied.
	 */
	public void setNisOrderValue(String newVal) {
		this.nisOrderValue = newVal;
	}

	public String getShaar() {
		return shaar;
	}

	public void setShaar(String shaar) {
		this.shaar = shaar;
	}

	public String getChargedDebitAccountKod() {
		return chargedDebitAccountKod;
	}

	public void setChargedDebitAccountKod(String chargedDebitAccountKod) {
		this.chargedDebitAccountKod = chargedDebitAccountKod;
	}

	public String getChargedCommissionAccountKod() {
		return chargedCommissionAccountKod;
	}

	public void setChargedCommissionAccountKod(String chargedCommissionAccountKod) {
		this.chargedCommissionAccountKod = chargedCommissionAccountKod;
	}

	public String getBid() {
		return bid;
	}

	public void setBid(String bid) {
		this.bid = bid;
	}

	public String getAsk() {
		return ask;
	}

	public void setAsk(String ask) {
		this.ask = ask;
	}

	public String getVol() {
		return vol;
	}

	public void setVol(String vol) {
		this.vol = vol;
	}

	/**
	 * May return null; Boolean.TRUE.equals(getIsRealTime()) treats an unset flag as false without
	 * risking an unboxing exception.
	 */
	public Boolean getIsRealTime() {
		return isRealTime;
	}

	public void setIsRealTime(Boolean isRealTime) {
		this.isRealTime = isRealTime;
	}

	public String getSymbol() {
		return symbol;
	}

	public void setSymbol(String symbol) {
		this.symbol = symbol;
	}

	public String getCurrencyBalance() {
		return currencyBalance;
	}

	public void setCurrencyBalance(String currencyBalance) {
		this.currencyBalance = currencyBalance;
	}

	public String getNisBalance() {
		return nisBalance;
	}

	public void setNisBalance(String nisBalance) {
		this.nisBalance = nisBalance;
	}

	public String getActionType() {
		return actionType;
	}

	public void setActionType(String actionType) {
		this.actionType = actionType;
	}

	public String getAccountNum() {
		return accountNum;
	}

	public void setAccountNum(String accountNum) {
		this.accountNum = accountNum;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getTokef() {
		return tokef;
	}

	public void setTokef(String tokef) {
		this.tokef = tokef;
	}

	public String getShemNiar() {
		return shemNiar;
	}

	public void setShemNiar(String shemNiar) {
		this.shemNiar = shemNiar;
	}

	public String getMisparNiar() {
		return misparNiar;
	}

	public void setMisparNiar(String misparNiar) {
		this.misparNiar = misparNiar;
	}

	public String getCurrencySign() {
		return currencySign;
	}

	public void setCurrencySign(String currencySign) {
		this.currencySign = currencySign;
	}

	public String getNumberOfSharesExcuted() {
		return numberOfSharesExcuted;
	}

	public void setNumberOfSharesExcuted(String numberOfSharesExcuted) {
		this.numberOfSharesExcuted = numberOfSharesExcuted;
	}

	public String getNumberOfShares() {
		return numberOfShares;
	}

	public void setNumberOfShares(String numberOfShares) {
		this.numberOfShares = numberOfShares;
	}

	public String getShaarAgbala() {
		return shaarAgbala;
	}

	public void setShaarAgbala(String shaarAgbala) {
		this.shaarAgbala = shaarAgbala;
	}

	public LimitTypeEnum getSugAgbalaName() {
		return sugAgbalaName;
	}

	/**
	 * Passing null clears the stored constant; no default is substituted.
	 */
	public void setSugAgbalaName(LimitTypeEnum sugAgbalaName) {
		this.sugAgbalaName = sugAgbalaName;
	}

	public String getChargedDebitAccount() {
		return chargedDebitAccount;
	}

	public void setChargedDebitAccount(String chargedDebitAccount) {
		this.chargedDebitAccount = chargedDebitAccount;
	}

	public String getChargedCommissionAccount() {
		return chargedCommissionAccount;
	}

	public void setChargedCommissionAccount(String chargedCommissionAccount) {
		this.chargedCommissionAccount = chargedCommissionAccount;
	}

	public String getAmlot() {
		return amlot;
	}

	public void setAmlot(String amlot) {
		this.amlot = amlot;
	}

	/**
	 * Declared before its getter, unlike the other pairs; member order has no effect on behavior.
	 */
	public void setSugNiar(String sugNiar) {
		this.sugNiar = sugNiar;
	}

	public String getSugNiar() {
		return sugNiar;
	}
}
