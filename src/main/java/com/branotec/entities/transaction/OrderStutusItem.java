/*
 * Represents one order's status record, adding order, security and execution details to
 * TransactionSummary; OrderZarStutusItem extends it further. Almost every value is a preformatted
 * string, so quantities, amounts and the limit cannot be used in arithmetic without parsing. Only
 * statusNumber and limitType are typed, and each is set independently of the text fields.
 * Accessors simply store and return references, with no validation or derived values.
 */
package com.branotec.entities.transaction;

import com.branotec.entities.transaction.enums.LimitTypeEnum;

public class OrderStutusItem extends TransactionSummary
{
	/**
	 * All fields start null; setters accept null and empty strings alike, so readers must handle
	 * both.
	 */
	private String asmachta;
	private String orderCode;
	private String limit;
	private String chgPer;
	private String id;
	private String sugAction;
	private String amountShekel;
	private String paperName;
	/**
	 * numberOfSharesDone, numberOfShares and numberOfSharesToPresent are stored separately; none
	 * is computed from the others.
	 */
	private String numberOfSharesDone;
	private String misparNiar;
	private String numberOfShares;
	private String status;
	/**
	 * Boxed so that an absent status number is null rather than 0; compare with equals, or unbox
	 * only after a null check.
	 */
	private Integer statusNumber;
	private String tokef;
	private String tokefDate;
	private String niyarExist;
	private String paperNameTitle;
	private String orderStatus;
	private String numberOfSharesToPresent;
	/**
	 * These three flags are text, not booleans, and are independent of each other and of the
	 * status fields, so whoever sets them must keep them consistent.
	 */
	private String showBitulLink;
	private String showShinuiLink;
	private String showShinuiBitulLink;
	private String sugNiar;
	private String lastRate;
	/**
	 * Text flag set by the caller; nothing here derives it from status or orderStatus.
	 */
	private String isSumStutus;
	private String sugNehesNum;
	private String sugNehes;
	private String numSiduri;
	private String executionStatus;
	private String fixStatus;
	/**
	 * Null until set; a switch over it would throw NullPointerException in that case.
	 */
	private LimitTypeEnum limitType;
	private String symbol;

	public String getShowBitulLink() {
		return showBitulLink;
	}
	public void setShowBitulLink(String showBitulLink) {
		this.showBitulLink = showBitulLink;
	}

	public String getShowShinuiLink() {
		return showShinuiLink;
	}
	public void setShowShinuiLink(String showShinuiLink) {
		this.showShinuiLink = showShinuiLink;
	}

	public String getTokefDate() {
		return tokefDate;
	}
	public void setTokefDate(String tokefDate) {
		this.tokefDate = tokefDate;
	}

	/**
	 * Declared among the accessors but behaves like any other field; OrderZarStutusItem declares
	 * its own field of the same name and overrides both accessors, so for that subclass this field
	 * is not reached through them.
	 */
	private String mPlaceHolder;
	public String getmPlaceHolder()
	{
		return mPlaceHolder;
	}
	public void setmPlaceHolder(String mPlaceHolder)
	{
		this.mPlaceHolder = mPlaceHolder;
	}

	public String getAsmachta() {
		return asmachta;
	}

	public void setAsmachta(String asmachta) {
		this.asmachta = asmachta;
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

	public String getShowShinuiBitulLink() {
		return showShinuiBitulLink;
	}

	public void setShowShinuiBitulLink(String showShinuiBitulLink) {
		this.showShinuiBitulLink = showShinuiBitulLink;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getTokef() {
		return tokef;
	}

	public void setTokef(String tokef) {
		this.tokef = tokef;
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

	public String getNumberOfSharesToPresent() {
		return numberOfSharesToPresent;
	}

	public void setNumberOfSharesToPresent(String numberOfSharesToPresent) {
		this.numberOfSharesToPresent = numberOfSharesToPresent;
	}

	public String getOrderCode() {
		return orderCode;
	}

	public void setOrderCode(String orderCode) {
		this.orderCode = orderCode;
	}

	/**
	 * Returns the stored Integer, which is null if never set; it is not parsed from status.
	 */
	public Integer getStatusNumber() {
		return statusNumber;
	}

	public void setStatusNumber(Integer statusNumber) {
		this.statusNumber = statusNumber;
	}

	public String getSugNiar() {
		return sugNiar;
	}

	public void setSugNiar(String sugNiar) {
		this.sugNiar = sugNiar;
	}

	public String getLastRate() {
		return lastRate;
	}

	public void setLastRate(String lastRate) {
		this.lastRate = lastRate;
	}

	public String getIsSumStutus() {
		return isSumStutus;
	}

	public void setIsSumStutus(String isSumStutus) {
		this.isSumStutus = isSumStutus;
	}

	public String getSugNehesNum() {
		return sugNehesNum;
	}

	public void setSugNehesNum(String sugNehesNum) {
		this.sugNehesNum = sugNehesNum;
	}

	public String getSugNehes() {
		return sugNehes;
	}

	public void setSugNehes(String sugNehes) {
		this.sugNehes = sugNehes;
	}

	public String getNumSiduri() {
		return numSiduri;
	}

	public void setNumSiduri(String numSiduri) { this.numSiduri = numSiduri; }

	public String getExecutionStatus() {
		return executionStatus;
	}

	public void setExecutionStatus(String executionStatus) { this.executionStatus = executionStatus; }


	public String getFixStatus() {
		return fixStatus;
	}

	public void setFixStatus(String fixStatus) { this.fixStatus = fixStatus; }

	/**
	 * Returns the enum held in this object; there is no fallback derived from the string limit
	 * field.
	 */
	public LimitTypeEnum getLimitType() {
		return limitType;
	}

	public void setLimitType(LimitTypeEnum limitType) { this.limitType = limitType; }

	public String getSymbol() {
		return symbol;
	}

	/**
	 * Stored as given, with no link to paperName or misparNiar.
	 */
	public void setSymbol(String symbol) { this.symbol = symbol; }
}
