/*
 * Carries the details of one returned cheque as Gson reads them from a JSON object, with each
 * field bound to the key named in its annotation and reached through an unchecked getter and
 * setter. The record keeps raw numbers and dates beside preformatted display strings. It also
 * keeps a list of DishonoredReasonsItem entries beside a single top-level reason code and
 * description. Nothing in the class derives one of these from the other or keeps them in step.
 * Calls may come in any order, and any key missing from the JSON leaves an int at 0 and an object
 * at null.
 */
package com.valvinia.mobile.bl.entities.checktoclient.returnCheck.detailsRow;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ReturnCheck{

	/**
	 * Display text received ready-made; it is not computed from chequeAmount, so the two agree
	 * only if the source sends matching values.
	 */
	@SerializedName("formattedChequeAmountForMobile")
	@Expose
	private String formattedChequeAmountForMobile;

	/**
	 * Null when the key is absent and empty when the JSON array is empty, so callers iterating it
	 * must handle both.
	 */
	@SerializedName("dishonoredReasons")
	@Expose
	private List<DishonoredReasonsItem> dishonoredReasons;

	/**
	 * Kept as a raw int rather than a boolean; the class imposes no range, so any int value is
	 * stored as received.
	 */
	@SerializedName("formGenerateEnablingSwitch")
	@Expose
	private int formGenerateEnablingSwitch;

	@SerializedName("creditedBranchNumber")
	@Expose
	private int creditedBranchNumber;

	/**
	 * Raw numeric date with no conversion here; the readable form arrives separately in the
	 * formattedLastUpdatingDate fields.
	 */
	@SerializedName("lastUpdatingDate")
	@Expose
	private int lastUpdatingDate;

	@SerializedName("payingBankNumber")
	@Expose
	private int payingBankNumber;

	@SerializedName("formGeneratedSwitch")
	@Expose
	private int formGeneratedSwitch;

	@SerializedName("formattedReturnDate")
	@Expose
	private String formattedReturnDate;

	/**
	 * Typed as Object, so Gson fills it with whatever JSON shape arrives (a string, number, map,
	 * list or null); callers must check the type before use.
	 */
	@SerializedName("formattedLastUpdatingDate")
	@Expose
	private Object formattedLastUpdatingDate;

	@SerializedName("redepositExecutedSwitch")
	@Expose
	private int redepositExecutedSwitch;

	@SerializedName("formattedLastUpdatingDateForMobile")
	@Expose
	private Object formattedLastUpdatingDateForMobile;

	@SerializedName("returnDate")
	@Expose
	private int returnDate;

	@SerializedName("branchRedepositEnablingSwitch")
	@Expose
	private int branchRedepositEnablingSwitch;

	@SerializedName("returnedChequeHandlingStatusCode")
	@Expose
	private int returnedChequeHandlingStatusCode;

	/**
	 * A JSON number that is not whole or does not fit in an int makes Gson fail the whole parse
	 * rather than truncate, and this holds for every int field here.
	 */
	@SerializedName("referenceNumber")
	@Expose
	private int referenceNumber;

	@SerializedName("actionCode")
	@Expose
	private int actionCode;

	/**
	 * The only long field, so an id above the int maximum of 2147483647 still parses, whereas the
	 * same value in any int field would fail.
	 */
	@SerializedName("eventSerialId")
	@Expose
	private long eventSerialId;

	/**
	 * Top-level reason code kept apart from the codes inside dishonoredReasons; no check ties it
	 * to any list entry.
	 */
	@SerializedName("dishonoredReasonCode")
	@Expose
	private int dishonoredReasonCode;

	@SerializedName("formattedReturnDateForMobile")
	@Expose
	private String formattedReturnDateForMobile;

	@SerializedName("creditedAccountNumber")
	@Expose
	private int creditedAccountNumber;

	/**
	 * Stored as received; the class never compares it with the size of dishonoredReasons.
	 */
	@SerializedName("returnedChequeReasonCounter")
	@Expose
	private int returnedChequeReasonCounter;

	@SerializedName("formattedValueDate")
	@Expose
	private String formattedValueDate;

	@SerializedName("imageId")
	@Expose
	private String imageId;

	@SerializedName("directChannelRedepositEnablingSwitch")
	@Expose
	private int directChannelRedepositEnablingSwitch;

	@SerializedName("formattedPaymentDateForMobile")
	@Expose
	private Object formattedPaymentDateForMobile;

	/**
	 * Link text stored as received; the class neither fetches the image nor checks that the string
	 * is well formed.
	 */
	@SerializedName("imageBackLink")
	@Expose
	private String imageBackLink;

	@SerializedName("valueDate")
	@Expose
	private int valueDate;

	@SerializedName("formGenerateCancelEnablingSwitch")
	@Expose
	private int formGenerateCancelEnablingSwitch;

	/**
	 * Declared Object although the item-level description is a String, so a JSON string arrives
	 * here as a String but a null or non-string value is kept as it is.
	 */
	@SerializedName("dishonoredReasonDescription")
	@Expose
	private Object dishonoredReasonDescription;

	@SerializedName("payingAccountNumber")
	@Expose
	private int payingAccountNumber;

	@SerializedName("chequeDepositOriginCode")
	@Expose
	private int chequeDepositOriginCode;

	@SerializedName("returnedChequeHandlingStatusDescription")
	@Expose
	private String returnedChequeHandlingStatusDescription;

	/**
	 * Whole-number amount in whatever unit the source uses; a fractional amount in the JSON fails
	 * parsing rather than rounding.
	 */
	@SerializedName("chequeAmount")
	@Expose
	private int chequeAmount;

	@SerializedName("imageFrontLink")
	@Expose
	private String imageFrontLink;

	@SerializedName("chequeCreditedCode")
	@Expose
	private int chequeCreditedCode;

	@SerializedName("creditedBankNumber")
	@Expose
	private int creditedBankNumber;

	/**
	 * Another Object field, null when the key is absent or the JSON value is null.
	 */
	@SerializedName("partyComment")
	@Expose
	private Object partyComment;

	@SerializedName("payingBranchNumber")
	@Expose
	private int payingBranchNumber;

	/**
	 * Raw numeric date; its display text is formattedPaymentDateForMobile, an Object that may hold
	 * a different type.
	 */
	@SerializedName("paymentDate")
	@Expose
	private int paymentDate;

	public String getFormattedChequeAmountForMobile(){
		return formattedChequeAmountForMobile;
	}

	/**
	 * Overwrites the display text only; chequeAmount is left unchanged.
	 */
	public void setFormattedChequeAmountForMobile(String amountForMobile){
		formattedChequeAmountForMobile = amountForMobile;
	}

	/**
	 * Stores the caller's list reference itself, so later changes to that list show through the
	 * getter.
	 */
	public void setDishonoredReasons(List<DishonoredReasonsItem> dishonoredReasons){
		this.dishonoredReasons = dishonoredReasons;
	}

	/**
	 * Returns the held list itself, not a copy, so changes made by the caller alter this record.
	 */
	public List<DishonoredReasonsItem> getDishonoredReasons(){
		return dishonoredReasons;
	}

	public void setFormGenerateEnablingSwitch(int formGenerateEnablingSwitch){
		this.formGenerateEnablingSwitch = formGenerateEnablingSwitch;
	}

	public int getFormGenerateEnablingSwitch(){
		return formGenerateEnablingSwitch;
	}

	public void setCreditedBranchNumber(int creditedBranchNumber){
		this.creditedBranchNumber = creditedBranchNumber;
	}

	public int getCreditedBranchNumber(){
		return creditedBranchNumber;
	}

	public void setLastUpdatingDate(int lastUpdatingDate){
		this.lastUpdatingDate = lastUpdatingDate;
	}

	public int getLastUpdatingDate(){
		return lastUpdatingDate;
	}

	public void setPayingBankNumber(int payingBankNumber){
		this.payingBankNumber = payingBankNumber;
	}

	public int getPayingBankNumber(){
		return payingBankNumber;
	}

	public void setFormGeneratedSwitch(int formGeneratedSwitch){
		this.formGeneratedSwitch = formGeneratedSwitch;
	}

	public int getFormGeneratedSwitch(){
		return formGeneratedSwitch;
	}

	public void setFormattedReturnDate(String formattedReturnDate){
		this.formattedReturnDate = formattedReturnDate;
	}

	public String getFormattedReturnDate(){
		return formattedReturnDate;
	}

	/**
	 * Accepts any object, so a value of a type that other readers do not expect is stored without
	 * complaint.
	 */
	public void setFormattedLastUpdatingDate(Object formattedLastUpdatingDate){
		this.formattedLastUpdatingDate = formattedLastUpdatingDate;
	}

	public Object getFormattedLastUpdatingDate(){
		return formattedLastUpdatingDate;
	}

	public void setRedepositExecutedSwitch(int redepositExecutedSwitch){
		this.redepositExecutedSwitch = redepositExecutedSwitch;
	}

	public int getRedepositExecutedSwitch(){
		return redepositExecutedSwitch;
	}

	public void setFormattedLastUpdatingDateForMobile(Object formattedLastUpdatingDateForMobile){
		this.formattedLastUpdatingDateForMobile = formattedLastUpdatingDateForMobile;
	}

	public Object getFormattedLastUpdatingDateForMobile(){
		return formattedLastUpdatingDateForMobile;
	}

	public void setReturnDate(int returnDate){
		this.returnDate = returnDate;
	}

	public int getReturnDate(){
		return returnDate;
	}

	public void setBranchRedepositEnablingSwitch(int branchRedepositEnablingSwitch){
		this.branchRedepositEnablingSwitch = branchRedepositEnablingSwitch;
	}

	public int getBranchRedepositEnablingSwitch(){
		return branchRedepositEnablingSwitch;
	}

	public void setReturnedChequeHandlingStatusCode(int returnedChequeHandlingStatusCode){
		this.returnedChequeHandlingStatusCode = returnedChequeHandlingStatusCode;
	}

	public int getReturnedChequeHandlingStatusCode(){
		return returnedChequeHandlingStatusCode;
	}

	public void setReferenceNumber(int referenceNumber){
		this.referenceNumber = referenceNumber;
	}

	public int getReferenceNumber(){
		return referenceNumber;
	}

	public void setActionCode(int actionCode){
		this.actionCode = actionCode;
	}

	public int getActionCode(){
		return actionCode;
	}

	public void setEventSerialId(long eventSerialId){
		this.eventSerialId = eventSerialId;
	}

	public long getEventSerialId(){
		return eventSerialId;
	}

	/**
	 * Sets only the top-level code; the matching codes inside dishonoredReasons are untouched.
	 */
	public void setDishonoredReasonCode(int dishonoredReasonCode){
		this.dishonoredReasonCode = dishonoredReasonCode;
	}

	public int getDishonoredReasonCode(){
		return dishonoredReasonCode;
	}

	public void setFormattedReturnDateForMobile(String formattedReturnDateForMobile){
		this.formattedReturnDateForMobile = formattedReturnDateForMobile;
	}

	public String getFormattedReturnDateForMobile(){
		return formattedReturnDateForMobile;
	}

	public void setCreditedAccountNumber(int creditedAccountNumber){
		this.creditedAccountNumber = creditedAccountNumber;
	}

	public int getCreditedAccountNumber(){
		return creditedAccountNumber;
	}

	public void setReturnedChequeReasonCounter(int returnedChequeReasonCounter){
		this.returnedChequeReasonCounter = returnedChequeReasonCounter;
	}

	public int getReturnedChequeReasonCounter(){
		return returnedChequeReasonCounter;
	}

	public void setFormattedValueDate(String formattedValueDate){
		this.formattedValueDate = formattedValueDate;
	}

	public String getFormattedValueDate(){
		return formattedValueDate;
	}

	public void setImageId(String imageId){
		this.imageId = imageId;
	}

	public String getImageId(){
		return imageId;
	}

	public void setDirectChannelRedepositEnablingSwitch(int directChannelRedepositEnablingSwitch){
		this.directChannelRedepositEnablingSwitch = directChannelRedepositEnablingSwitch;
	}

	public int getDirectChannelRedepositEnablingSwitch(){
		return directChannelRedepositEnablingSwitch;
	}

	public void setFormattedPaymentDateForMobile(Object formattedPaymentDateForMobile){
		this.formattedPaymentDateForMobile = formattedPaymentDateForMobile;
	}

	public Object getFormattedPaymentDateForMobile(){
		return formattedPaymentDateForMobile;
	}

	public void setImageBackLink(String imageBackLink){
		this.imageBackLink = imageBackLink;
	}

	public String getImageBackLink(){
		return imageBackLink;
	}

	public void setValueDate(int valueDate){
		this.valueDate = valueDate;
	}

	public int getValueDate(){
		return valueDate;
	}

	public void setFormGenerateCancelEnablingSwitch(int formGenerateCancelEnablingSwitch){
		this.formGenerateCancelEnablingSwitch = formGenerateCancelEnablingSwitch;
	}

	public int getFormGenerateCancelEnablingSwitch(){
		return formGenerateCancelEnablingSwitch;
	}

	/**
	 * Setting this does not update any DishonoredReasonsItem description in the list.
	 */
	public void setDishonoredReasonDescription(Object dishonoredReasonDescription){
		this.dishonoredReasonDescription = dishonoredReasonDescription;
	}

	public Object getDishonoredReasonDescription(){
		return dishonoredReasonDescription;
	}

	public void setPayingAccountNumber(int payingAccountNumber){
		this.payingAccountNumber = payingAccountNumber;
	}

	public int getPayingAccountNumber(){
		return payingAccountNumber;
	}

	public void setChequeDepositOriginCode(int chequeDepositOriginCode){
		this.chequeDepositOriginCode = chequeDepositOriginCode;
	}

	public int getChequeDepositOriginCode(){
		return chequeDepositOriginCode;
	}

	public void setReturnedChequeHandlingStatusDescription(String returnedChequeHandlingStatusDescription){
		this.returnedChequeHandlingStatusDescription = returnedChequeHandlingStatusDescription;
	}

	public String getReturnedChequeHandlingStatusDescription(){
		return returnedChequeHandlingStatusDescription;
	}

	/**
	 * Changing the amount does not refresh formattedChequeAmountForMobile, so the display text can
	 * go stale.
	 */
	public void setChequeAmount(int chequeAmount){
		this.chequeAmount = chequeAmount;
	}

	public int getChequeAmount(){
		return chequeAmount;
	}

	public void setImageFrontLink(String imageFrontLink){
		this.imageFrontLink = imageFrontLink;
	}

	public String getImageFrontLink(){
		return imageFrontLink;
	}

	public void setChequeCreditedCode(int chequeCreditedCode){
		this.chequeCreditedCode = chequeCreditedCode;
	}

	public int getChequeCreditedCode(){
		return chequeCreditedCode;
	}

	public void setCreditedBankNumber(int creditedBankNumber){
		this.creditedBankNumber = creditedBankNumber;
	}

	public int getCreditedBankNumber(){
		return creditedBankNumber;
	}

	public void setPartyComment(Object partyComment){
		this.partyComment = partyComment;
	}

	public Object getPartyComment(){
		return partyComment;
	}

	public void setPayingBranchNumber(int payingBranchNumber){
		this.payingBranchNumber = payingBranchNumber;
	}

	public int getPayingBranchNumber(){
		return payingBranchNumber;
	}

	public void setPaymentDate(int paymentDate){
		this.paymentDate = paymentDate;
	}

	/**
	 * Returns 0 when the JSON had no paymentDate key, the same as an explicit zero.
	 */
	public int getPaymentDate(){
		return paymentDate;
	}

}
