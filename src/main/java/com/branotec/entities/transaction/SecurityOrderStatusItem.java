/*
 * Flat record for one order-status row: sixteen strings and the int mDupEmpty, each behind a plain
 * getter and setter. The trailing comments show sample raw values, including a fraction like 0/200
 * and a minus sign written after the digits. These stay unparsed strings here, so any arithmetic
 * on them must handle that format first.
 */
package com.branotec.entities.transaction;

import com.branotec.entities.core.ConnectorDataType;

public class SecurityOrderStatusItem implements ConnectorDataType{
	/**
	 * Always returns null, and setPlaceHolder ignores its argument, so no placeholder survives a
	 * set.
	 */
	@Override
	public String getPlaceHolder() {
		return null;
	}

	@Override
	public void setPlaceHolder(String aPlaceHolder) {

	}

	private int mDupEmpty;
    private String 	chgPer; // "chgPer,-0.96
    private String 	limit; // ,"limit,10.06"
    private String 	id; // ,"id,05754635"
    private String 	sugAction; //,"sugAction,מכירה"
    /**
     * The sample puts the sign after the digits; Integer.parseInt or new BigDecimal throws
     * NumberFormatException on that form, so the sign must be stripped or moved before parsing.
     */
    private String 	amountShekel; //,"amount,10628-"
    private String 	paperName; // ,"paperName,יהש"
    /**
     * Holds done and total counts together as one string, as in the sample; splitting on the slash
     * gives the two counts, for example 0 done of 200, matching the 200 in numberOfShares.
     */
    private String 	numberOfSharesDone; //,"numberOfSharesDone,0/200"
    private String 	misparNiar; // ,"misparNiar,628"
    private String 	numberOfShares; //,"numberOfShares,200"
    private String 	status; //,"status,נרשם"
    /**
     * niyarExist and showShinuiBitulLink are flags held as strings, so they are compared as text
     * rather than read as booleans.
     */
    private String 	niyarExist; // ,"niyarExist,true"
    private String 	paperNameTitle; //,"paperNameTitle,ברק יהש"
    private String 	orderStatus; //,"orderStatus,שורות פעילות/עודכנו (2/2)"
    private String 	showShinuiBitulLink; // ,"showShinuiBitulLink,true"
	/**
	 * tokef and numberOfSharesToPresent have no sample value and no link to the other fields; they
	 * are set and read independently.
	 */
	private String tokef;
	private String numberOfSharesToPresent;

	public int getDupEmpty() {
		return mDupEmpty;
	}
	public void setDupEmpty(int dupEmpty) {
		this.mDupEmpty = dupEmpty;
	}
	public String getChgPer() {
		return chgPer;
	}
	public void setChgPer(String chgPer) {
		this.chgPer = chgPer;
	}
	public String getLimit() {
		return limit;
	}
	public void setLimit(String limit) {
		this.limit = limit;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getSugAction() {
		return sugAction;
	}
	public void setSugAction(String sugAction) {
		this.sugAction = sugAction;
	}
	public String getAmountShekel() {
		return amountShekel;
	}
	public void setAmountShekel(String amountShekel) {
		this.amountShekel = amountShekel;
	}
	public String getPaperName() {
		return paperName;
	}
	public void setPaperName(String paperName) {
		this.paperName = paperName;
	}
	public String getNumberOfSharesDone() {
		return numberOfSharesDone;
	}
	public void setNumberOfSharesDone(String numberOfSharesDone) {
		this.numberOfSharesDone = numberOfSharesDone;
	}
	public String getMisparNiar() {
		return misparNiar;
	}
	public void setMisparNiar(String misparNiar) {
		this.misparNiar = misparNiar;
	}
	public String getNumberOfShares() {
		return numberOfShares;
	}
	public void setNumberOfShares(String numberOfShares) {
		this.numberOfShares = numberOfShares;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getNiyarExist() {
		return niyarExist;
	}
	public void setNiyarExist(String niyarExist) {
		this.niyarExist = niyarExist;
	}
	public String getPaperNameTitle() {
		return paperNameTitle;
	}
	public void setPaperNameTitle(String paperNameTitle) {
		this.paperNameTitle = paperNameTitle;
	}
	public String getOrderStatus() {
		return orderStatus;
	}
	public void setOrderStatus(String orderStatus) {
		this.orderStatus = orderStatus;
	}
	public String getShowShinuiBitulLink() {
		return showShinuiBitulLink;
	}
	public void setShowShinuiBitulLink(String showShinuiBitulLink) {
		this.showShinuiBitulLink = showShinuiBitulLink;
	}

	public String getTokef() { return tokef; }

	public void setTokef(String aTokef) { this.tokef = aTokef; }
	public String getNumberOfSharesToPresent() {
		return numberOfSharesToPresent;
	}
	public void setNumberOfSharesToPresent(String numberOfSharesToPresent) {
		this.numberOfSharesToPresent = numberOfSharesToPresent;
	}
}
