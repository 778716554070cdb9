/*
 * Holds one row of an account-type transaction list as a mutable bean of String fields, and
 * implements ConnectorDataType. Every value is stored exactly as set with no parsing, including
 * amounts, dates and flag-named fields such as hasMultipleChecksDeposits, so readers must convert
 * and check values themselves. The placeholder has two accessor pairs over one field, and a static
 * getter exposes the serialization number.
 */
package com.branotec.entities.transaction;

import com.branotec.entities.core.ConnectorDataType;

public class AccountTypeTransactionsItem implements ConnectorDataType {

	/**
	 * Java serialization compares this number when it reads an instance back. Changing it makes
	 * earlier serialized forms unreadable.
	 */
	private static final long serialVersionUID = -2161516842132823316L;

	private String mPlaceHolder;

	/**
	 * creditOrDebit and amount are separate strings. Nothing here applies a sign to amount based
	 * on creditOrDebit, so any sign handling belongs to the code that reads them.
	 */
	private String creditOrDebit;
	private String description;
	private String showTarrichErech;
	private String amount;
	private String foreignTransaction;
	/**
	 * valueDate, operationDate, date and today are separate text fields with no enforced format,
	 * and none of them is filled from another.
	 */
	private String valueDate;
	private String matbeaName;
	private String accountTypeName;
	private String accountTypeCode;
	private String headerIndex;
	private String countTransactions;
	private String paperName;
	private String urlForChequeImage;
	private String hasMultipleChecksDeposits;
	private String operationDate;
	private String asmachta;
	private String date;
	private String operationId;
	private String today;
	private String operationCode;

	public String getToday() {
		return today;
	}

	public void setToday(String today) {
		this.today = today;
	}

	/**
	 * getPlaceHolder/setPlaceHolder and getmPlaceHolder/setmPlaceHolder both read and write
	 * mPlaceHolder, so a value set through either pair is seen through both. JavaBeans
	 * introspection nevertheless reports two properties for this one field, placeHolder and
	 * mPlaceHolder.
	 */
	public String getPlaceHolder() {
		return mPlaceHolder;
	}

	public void setPlaceHolder(String placeHolder) {
		mPlaceHolder = placeHolder;
	}

	public String getmPlaceHolder() {
		return mPlaceHolder;
	}

	public void setmPlaceHolder(String mPlaceHolder) {
		this.mPlaceHolder = mPlaceHolder;
	}

	/**
	 * Because the method is static, it belongs to the class, returns the constant above, and is
	 * skipped by JavaBeans introspection.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public String getCreditOrDebit() {
		return creditOrDebit;
	}

	public void setCreditOrDebit(String creditOrDebit) {
		this.creditOrDebit = creditOrDebit;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getShowTarrichErech() {
		return showTarrichErech;
	}

	public void setShowTarrichErech(String showTarrichErech) {
		this.showTarrichErech = showTarrichErech;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getForeignTransaction() {
		return foreignTransaction;
	}

	public void setForeignTransaction(String foreignTransaction) {
		this.foreignTransaction = foreignTransaction;
	}

	public String getValueDate() {
		return valueDate;
	}

	public void setValueDate(String valueDate) {
		this.valueDate = valueDate;
	}

	public String getMatbeaName() {
		return matbeaName;
	}

	public void setMatbeaName(String matbeaName) {
		this.matbeaName = matbeaName;
	}

	public String getAccountTypeName() {
		return accountTypeName;
	}

	public void setAccountTypeName(String accountTypeName) {
		this.accountTypeName = accountTypeName;
	}

	public String getAccountTypeCode() {
		return accountTypeCode;
	}

	public void setAccountTypeCode(String accountTypeCode) {
		this.accountTypeCode = accountTypeCode;
	}

	public String getHeaderIndex() {
		return headerIndex;
	}

	public void setHeaderIndex(String headerIndex) {
		this.headerIndex = headerIndex;
	}

	public String getCountTransactions() {
		return countTransactions;
	}

	public void setCountTransactions(String countTransactions) {
		this.countTransactions = countTransactions;
	}

	public String getPaperName() {
		return paperName;
	}

	public void setPaperName(String paperName) {
		this.paperName = paperName;
	}

	public String getUrlForChequeImage() {
		return urlForChequeImage;
	}

	public void setUrlForChequeImage(String urlForChequeImage) {
		this.urlForChequeImage = urlForChequeImage;
	}

	/**
	 * This is text, not a boolean, and nothing here converts it; null means it was never set.
	 */
	public String getHasMultipleChecksDeposits() {
		return hasMultipleChecksDeposits;
	}

	public void setHasMultipleChecksDeposits(String hasMultipleChecksDeposits) {
		this.hasMultipleChecksDeposits = hasMultipleChecksDeposits;
	}

	public String getOperationDate() {
		return operationDate;
	}

	public void setOperationDate(String operationDate) {
		this.operationDate = operationDate;
	}

	public String getAsmachta() {
		return asmachta;
	}

	public void setAsmachta(String asmachta) {
		this.asmachta = asmachta;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getOperationId() {
		return operationId;
	}

	public void setOperationId(String operationId) {
		this.operationId = operationId;
	}

	/**
	 * operationCode is stored and returned unchanged, like the other fields, with no link to
	 * operationId.
	 */
	public String getOperationCode() {return operationCode;}

	public void setOperationCode(String operationCode) {this.operationCode = operationCode;}
}
