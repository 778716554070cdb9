/*
 * Describes one foreign-currency account movement as Gson parses it: amounts, balance and rate as
 * doubles, codes, numbers and raw dates as ints, and display text as strings. Each accessor pair
 * only reads or writes its own field, with no checks, conversion or link between fields, so
 * setting executingDate, for example, leaves formattedExecutingDate as it was. Keys typed Object
 * keep whatever generic value Gson builds, and primitive fields fall back to 0 or 0.0 when their
 * key is missing or null.
 */
package com.valvinia.mobile.bl.entities.foreignCurrency.ForeignCurrencyTransactionsRest;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TransactionsItem{
	/**
	 * Object-typed, so with Gson's defaults a JSON string arrives as a String, a number as a
	 * Double and an object as a map; it stays null when absent.
	 */
	@SerializedName("accountName")
	@Expose
	private Object accountName;
	@SerializedName("activityDescription")
	@Expose
	private String activityDescription;
	/**
	 * Kept as an int flag next to comments; the class does not tie the two together, so the flag
	 * can say one thing while comments is null.
	 */
	@SerializedName("commentExistenceSwitch")
	@Expose
	private int commentExistenceSwitch;
	@SerializedName("comments")
	@Expose
	private Object comments;
	@SerializedName("contraAccountFieldNameLable")
	@Expose
	private int contraAccountFieldNameLable;
	/**
	 * Account, bank and branch numbers are held as ints, so they keep no leading zeros, and a
	 * value beyond the int range makes parsing fail.
	 */
	@SerializedName("contraAccountNumber")
	@Expose
	private int contraAccountNumber;
	@SerializedName("contraBankNumber")
	@Expose
	private int contraBankNumber;
	@SerializedName("contraBranchNumber")
	@Expose
	private int contraBranchNumber;
	@SerializedName("contraCurrencyCode")
	@Expose
	private int contraCurrencyCode;
	@SerializedName("currencyLongDescription")
	@Expose
	private String currencyLongDescription;
	/**
	 * Doubles carry binary rounding, so a rate such as 0.1 is stored only approximately; round
	 * before showing or comparing values.
	 */
	@SerializedName("currencyRate")
	@Expose
	private double currencyRate;
	@SerializedName("currencySwiftCode")
	@Expose
	private String currencySwiftCode;
	@SerializedName("currentBalance")
	@Expose
	private double currentBalance;
	@SerializedName("dataGroupCode")
	@Expose
	private int dataGroupCode;
	@SerializedName("eventActivityTypeCode")
	@Expose
	private int eventActivityTypeCode;
	/**
	 * eventAmount and currentBalance are separate doubles; nothing here recomputes the balance
	 * from the amount, so both stay as sent.
	 */
	@SerializedName("eventAmount")
	@Expose
	private double eventAmount;
	@SerializedName("eventDetails")
	@Expose
	private Object eventDetails;
	@SerializedName("eventNumber")
	@Expose
	private int eventNumber;
	/**
	 * Raw numeric date; formattedExecutingDate holds the display text and is set separately.
	 */
	@SerializedName("executingDate")
	@Expose
	private int executingDate;
	@SerializedName("formattedExecutingDate")
	@Expose
	private String formattedExecutingDate;
	@SerializedName("formattedValueDate")
	@Expose
	private String formattedValueDate;
	@SerializedName("metadata")
	@Expose
	private Metadata metadata;
	/**
	 * Read as a plain int, not as the OriginalEventKey type; a missing key leaves 0.
	 */
	@SerializedName("originalEventKey")
	@Expose
	private int originalEventKey;
	@SerializedName("originalSystemId")
	@Expose
	private int originalSystemId;
	/**
	 * An int here, while rateFixingDescription carries the matching text; neither is derived from
	 * the other.
	 */
	@SerializedName("rateFixingCode")
	@Expose
	private int rateFixingCode;
	@SerializedName("rateFixingDescription")
	@Expose
	private String rateFixingDescription;
	@SerializedName("referenceCatenatedNumber")
	@Expose
	private int referenceCatenatedNumber;
	@SerializedName("referenceNumber")
	@Expose
	private int referenceNumber;
	/**
	 * Free text; the class defines no set of allowed values.
	 */
	@SerializedName("transactionType")
	@Expose
	private String transactionType;
	@SerializedName("urlAddress")
	@Expose
	private Object urlAddress;
	/**
	 * Same raw-date pairing as executingDate, with formattedValueDate as the text form.
	 */
	@SerializedName("valueDate")
	@Expose
	private int valueDate;

	public void setOriginalSystemId(int originalSystemId){
		this.originalSystemId = originalSystemId;
	}

	public int getOriginalSystemId(){
		return originalSystemId;
	}

	/**
	 * Stores the passed Metadata reference as is; passing null leaves the field null, and
	 * getMetadata then returns null.
	 */
	public void setMetadata(Metadata metadata){
		this.metadata = metadata;
	}

	public Metadata getMetadata(){
		return metadata;
	}

	public void setContraBranchNumber(int contraBranchNumber){
		this.contraBranchNumber = contraBranchNumber;
	}

	public int getContraBranchNumber(){
		return contraBranchNumber;
	}

	public void setAccountName(Object accountName){
		this.accountName = accountName;
	}

	public Object getAccountName(){
		return accountName;
	}

	public void setReferenceCatenatedNumber(int referenceCatenatedNumber){
		this.referenceCatenatedNumber = referenceCatenatedNumber;
	}

	public int getReferenceCatenatedNumber(){
		return referenceCatenatedNumber;
	}

	public void setCurrencySwiftCode(String currencySwiftCode){
		this.currencySwiftCode = currencySwiftCode;
	}

	public String getCurrencySwiftCode(){
		return currencySwiftCode;
	}

	/**
	 * Any double is accepted, including negative, NaN or infinite values; no range check is made.
	 */
	public void setEventAmount(double eventAmount){
		this.eventAmount = eventAmount;
	}

	public double getEventAmount(){
		return eventAmount;
	}

	public void setReferenceNumber(int referenceNumber){
		this.referenceNumber = referenceNumber;
	}

	public int getReferenceNumber(){
		return referenceNumber;
	}

	public void setExecutingDate(int executingDate){
		this.executingDate = executingDate;
	}

	public int getExecutingDate(){
		return executingDate;
	}

	public void setContraCurrencyCode(int contraCurrencyCode){
		this.contraCurrencyCode = contraCurrencyCode;
	}

	public int getContraCurrencyCode(){
		return contraCurrencyCode;
	}

	public void setUrlAddress(Object urlAddress){
		this.urlAddress = urlAddress;
	}

	public Object getUrlAddress(){
		return urlAddress;
	}

	public void setFormattedExecutingDate(String formattedExecutingDate){
		this.formattedExecutingDate = formattedExecutingDate;
	}

	public String getFormattedExecutingDate(){
		return formattedExecutingDate;
	}

	public void setRateFixingDescription(String rateFixingDescription){
		this.rateFixingDescription = rateFixingDescription;
	}

	public String getRateFixingDescription(){
		return rateFixingDescription;
	}

	public void setFormattedValueDate(String formattedValueDate){
		this.formattedValueDate = formattedValueDate;
	}

	public String getFormattedValueDate(){
		return formattedValueDate;
	}

	public void setComments(Object comments){
		this.comments = comments;
	}

	public Object getComments(){
		return comments;
	}

	public void setCommentExistenceSwitch(int commentExistenceSwitch){
		this.commentExistenceSwitch = commentExistenceSwitch;
	}

	public int getCommentExistenceSwitch(){
		return commentExistenceSwitch;
	}

	public void setEventNumber(int eventNumber){
		this.eventNumber = eventNumber;
	}

	public int getEventNumber(){
		return eventNumber;
	}

	public void setCurrentBalance(double currentBalance){
		this.currentBalance = currentBalance;
	}

	public double getCurrentBalance(){
		return currentBalance;
	}

	public void setContraAccountNumber(int contraAccountNumber){
		this.contraAccountNumber = contraAccountNumber;
	}

	public int getContraAccountNumber(){
		return contraAccountNumber;
	}

	public void setContraAccountFieldNameLable(int contraAccountFieldNameLable){
		this.contraAccountFieldNameLable = contraAccountFieldNameLable;
	}

	public int getContraAccountFieldNameLable(){
		return contraAccountFieldNameLable;
	}

	public void setValueDate(int valueDate){
		this.valueDate = valueDate;
	}

	public int getValueDate(){
		return valueDate;
	}

	public void setTransactionType(String transactionType){
		this.transactionType = transactionType;
	}

	public String getTransactionType(){
		return transactionType;
	}

	/**
	 * Takes the int form only, so an OriginalEventKey object cannot be stored here.
	 */
	public void setOriginalEventKey(int originalEventKey){
		this.originalEventKey = originalEventKey;
	}

	public int getOriginalEventKey(){
		return originalEventKey;
	}

	/**
	 * The object is stored without copying, so a map set here stays shared with the caller.
	 */
	public void setEventDetails(Object eventDetails){
		this.eventDetails = eventDetails;
	}

	public Object getEventDetails(){
		return eventDetails;
	}

	public void setEventActivityTypeCode(int eventActivityTypeCode){
		this.eventActivityTypeCode = eventActivityTypeCode;
	}

	public int getEventActivityTypeCode(){
		return eventActivityTypeCode;
	}

	public void setCurrencyLongDescription(String currencyLongDescription){
		this.currencyLongDescription = currencyLongDescription;
	}

	public String getCurrencyLongDescription(){
		return currencyLongDescription;
	}

	public void setContraBankNumber(int contraBankNumber){
		this.contraBankNumber = contraBankNumber;
	}

	public int getContraBankNumber(){
		return contraBankNumber;
	}

	public void setDataGroupCode(int dataGroupCode){
		this.dataGroupCode = dataGroupCode;
	}

	public int getDataGroupCode(){
		return dataGroupCode;
	}

	public void setActivityDescription(String activityDescription){
		this.activityDescription = activityDescription;
	}

	public String getActivityDescription(){
		return activityDescription;
	}

	public void setCurrencyRate(double currencyRate){
		this.currencyRate = currencyRate;
	}

	public double getCurrencyRate(){
		return currencyRate;
	}

	/**
	 * Stores the code without checking it against rateFixingDescription.
	 */
	public void setRateFixingCode(int rateFixingCode){
		this.rateFixingCode = rateFixingCode;
	}

	public int getRateFixingCode(){
		return rateFixingCode;
	}
}
