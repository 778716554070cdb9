/*
 * Mutable data holder, extending TransactionSummary, for a foreign-stock buy or sell order. It
 * holds quote strings, two balances, option lists, and two billing account ids with their display
 * names. Each field is read and written only through its own getter and setter, with no
 * validation, parsing or derived state, so any value, including null, is stored exactly as given.
 * BuySellStockForeignConfirm extends this class, so every field here is also carried by a
 * confirmation object.
 */
package com.branotec.entities.transaction;

import java.util.ArrayList;

public class BuySellStockForeign extends TransactionSummary {

	
	/**
	 * Java serialization compares this value when an instance is deserialized; changing it makes
	 * previously serialized forms of this class unreadable.
	 */
	private static final long serialVersionUID = 3220910114982648723L;
	
	private String sugeiAgbalaDefault;
	/**
	 * Integer rather than int, so it stays null until an account is chosen; its display text is
	 * kept separately in commitionBillingAccountName and nothing here keeps the two in step.
	 */
	private Integer commitionBillingAccount;
	private Integer sellectedBillingAccount;
	/**
	 * Balances are kept as unparsed strings, so any arithmetic needs parsing by the caller, which
	 * can fail on non-numeric or formatted text.
	 */
	private String currencyBalance;
	private String nisBalance;
	private String symbol ;
	/**
	 * Boolean wrapper with three states: null until set, so unboxing it into a boolean before a
	 * value is set throws.
	 */
	private Boolean isRealTime ;
	private String sugeiOrderDefault ;
	/**
	 * Quote values are stored as text exactly as received; no numeric range or format is enforced
	 * here.
	 */
	private String bid ;
	private String ask ;
	private String vol ;
	private String achuzShinuiYomi;
	private String shaar ;
	private String currencySign ;
	private String shemNiar ;
	private String misparNiar ;
	private String tokef ;
	
	/**
	 * The option lists are stored by reference, so the getters hand out the same list object and
	 * changes made through it change this instance.
	 */
	private ArrayList<SugHagbalaItem> sugeiAgbala ;
	private ArrayList<OrderOptionItem> sugeiOrder ;
	/**
	 * accountsForDebit and commissionAccounts share the element type BuySellForeignItem, but the
	 * selected ids are plain Integers and are not checked against either list.
	 */
	private ArrayList<BuySellForeignItem> accountsForDebit ;
	private ArrayList<BuySellForeignItem> commissionAccounts ;
	/**
	 * step is free text; nothing in this class restricts it to particular values or orders the
	 * steps.
	 */
	private String step;
	/**
	 * The entered quantity is kept as a String, while the confirm subclass keeps kamutOfNiyar as
	 * an Integer; no conversion between the two happens here.
	 */
	private String userQtty ;
	
	private String commitionBillingAccountName ;
	private String sellectedBillingAccountName;
	
	public String getSugeiAgbalaDefault() {
		return sugeiAgbalaDefault;
	}
	public void setSugeiAgbalaDefault(String sugeiAgbalaDefault) {
		this.sugeiAgbalaDefault = sugeiAgbalaDefault;
	}
	public Integer getCommitionBillingAccount() {
		return commitionBillingAccount;
	}
	public void setCommitionBillingAccount(Integer commitionBillingAccount) {
		this.commitionBillingAccount = commitionBillingAccount;
	}
	public Integer getSellectedBillingAccount() {
		return sellectedBillingAccount;
	}
	public void setSellectedBillingAccount(Integer sellectedBillingAccount) {
		this.sellectedBillingAccount = sellectedBillingAccount;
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
	public String getSymbol() {
		return symbol;
	}
	public void setSymbol(String symbol) {
		this.symbol = symbol;
	}
	public Boolean getIsRealTime() {
		return isRealTime;
	}
	public void setIsRealTime(Boolean isRealTime) {
		this.isRealTime = isRealTime;
	}
	public String getSugeiOrderDefault() {
		return sugeiOrderDefault;
	}
	public void setSugeiOrderDefault(String sugeiOrderDefault) {
		this.sugeiOrderDefault = sugeiOrderDefault;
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
	public String getAchuzShinuiYomi() {
		return achuzShinuiYomi;
	}
	public void setAchuzShinuiYomi(String achuzShinuiYomi) {
		this.achuzShinuiYomi = achuzShinuiYomi;
	}
	public String getShaar() {
		return shaar;
	}
	public void setShaar(String shaar) {
		this.shaar = shaar;
	}
	public String getCurrencySign() {
		return currencySign;
	}
	public void setCurrencySign(String currencySign) {
		this.currencySign = currencySign;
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
	public String getTokef() {
		return tokef;
	}
	public void setTokef(String tokef) {
		this.tokef = tokef;
	}
	/**
	 * Returns the stored list itself, not a copy, and null if the setter was never called.
	 */
	public ArrayList<SugHagbalaItem> getSugeiAgbala() {
		return sugeiAgbala;
	}
	public void setSugeiAgbala(ArrayList<SugHagbalaItem> sugeiAgbala) {
		this.sugeiAgbala = sugeiAgbala;
	}
	public ArrayList<OrderOptionItem> getSugeiOrder() {
		return sugeiOrder;
	}
	public void setSugeiOrder(ArrayList<OrderOptionItem> sugeiOrder) {
		this.sugeiOrder = sugeiOrder;
	}
	public ArrayList<BuySellForeignItem> getAccountsForDebit() {
		return accountsForDebit;
	}
	public void setAccountsForDebit(ArrayList<BuySellForeignItem> accountsForDebit) {
		this.accountsForDebit = accountsForDebit;
	}
	public ArrayList<BuySellForeignItem> getCommissionAccounts() {
		return commissionAccounts;
	}
	public void setCommissionAccounts(ArrayList<BuySellForeignItem> commissionAccounts) {
		this.commissionAccounts = commissionAccounts;
	}
	
	
	public String getStep() {
		return step;
	}
	public void setStep(String step) {
		this.step = step;
	}
	public void setUserQtty(String userQtty){
		this.userQtty = userQtty;
		
	}
	public String getUserQtty(){	
		return userQtty;
	}
	public void setCommitionBillingAccountName(String commitionBillingAccountName){
		this.commitionBillingAccountName = commitionBillingAccountName;
		
	}
	public String getCommitionBillingAccountName(){	
		return commitionBillingAccountName;
	}
	
	public void setSellectedBillingAccountName(String sellectedBillingAccountName){
		this.sellectedBillingAccountName = sellectedBillingAccountName;
		
	}
	public String getSellectedBillingAccountName(){	
		return sellectedBillingAccountName;
	}
	
}
