/*
 * Holds one returned cheque as Gson reads it from, or writes it to, JSON: each field is bound to a
 * JSON key by @SerializedName and has plain get and set access with no checks or derived values.
 * Codes, numbers, switches and dates arrive as int, one serial id as long, the amount as double,
 * display text as String, and three fields as Object, so those keep whatever shape the JSON gave
 * them. Each instance holds only its own state and no call order is needed; a key missing from the
 * JSON leaves the Java default.
 */
package com.valvinia.mobile.bl.entities.checktoclient.returnCheck.returnCheckStep1And2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ReturnedChequesItem {

    /**
     * The Java name differs from its JSON key: Gson reads and writes key
     * formattedPaymentDateForMobile, so renaming this field or its accessors leaves the wire
     * format unchanged, while changing the annotation string breaks the binding.
     */
    @Expose
    @SerializedName("formattedPaymentDateForMobile")
    private String formattedExecutingDateForMobile;

    @Expose
    @SerializedName("formattedChequeAmountForMobile")
    private String formattedChequeAmountForMobile;

    /**
     * Switches here and below are ints, not booleans: Gson's int adapter rejects a JSON true or
     * false, and fromJson reports it as a JsonSyntaxException; a missing key reads as 0.
     */
    @Expose
    @SerializedName("formGenerateEnablingSwitch")
    private int formGenerateEnablingSwitch;

    @Expose
    @SerializedName("creditedBranchNumber")
    private int creditedBranchNumber;

    /**
     * Dates held as int, here and in returnDate, valueDate and paymentDate, must fit in 32 bits;
     * Gson fails the whole parse on a fractional or out-of-range number, and also accepts a
     * numeric JSON string such as "5".
     */
    @Expose
    @SerializedName("lastUpdatingDate")
    private int lastUpdatingDate;

    @Expose
    @SerializedName("payingBankNumber")
    private int payingBankNumber;

    @Expose
    @SerializedName("formGeneratedSwitch")
    private int formGeneratedSwitch;

    @Expose
    @SerializedName("formattedReturnDate")
    private String formattedReturnDate;

    /**
     * Typed Object, so Gson fills it by JSON shape: null for JSON null or a missing key, String
     * for text, Double for any number, Boolean, ArrayList for an array and LinkedTreeMap for an
     * object.
     */
    @Expose
    @SerializedName("formattedLastUpdatingDate")
    private Object formattedLastUpdatingDate;

    @Expose
    @SerializedName("redepositExecutedSwitch")
    private int redepositExecutedSwitch;

    @Expose
    @SerializedName("formattedLastUpdatingDateForMobile")
    private Object formattedLastUpdatingDateForMobile;

    @Expose
    @SerializedName("returnDate")
    private int returnDate;

    @Expose
    @SerializedName("branchRedepositEnablingSwitch")
    private int branchRedepositEnablingSwitch;

    /**
     * The code and its text under returnedChequeHandlingStatusDescription come as separate keys;
     * nothing here keeps them in step, so setting one leaves the other unchanged.
     */
    @Expose
    @SerializedName("returnedChequeHandlingStatusCode")
    private int returnedChequeHandlingStatusCode;

    @Expose
    @SerializedName("referenceNumber")
    private int referenceNumber;

    @Expose
    @SerializedName("actionCode")
    private int actionCode;

    /**
     * The only long field: it holds ids above 2147483647, which the int fields here would reject
     * while parsing.
     */
    @Expose
    @SerializedName("eventSerialId")
    private long eventSerialId;

    /**
     * Paired with dishonoredReasonDescription only by the JSON that fills both; neither setter
     * touches the other field.
     */
    @Expose
    @SerializedName("dishonoredReasonCode")
    private int dishonoredReasonCode;

    @Expose
    @SerializedName("formattedReturnDateForMobile")
    private String formattedReturnDateForMobile;

    /**
     * Account, branch and bank numbers are ints, so a JSON value beyond int range or with a
     * fraction fails the parse of the whole item.
     */
    @Expose
    @SerializedName("creditedAccountNumber")
    private int creditedAccountNumber;

    @Expose
    @SerializedName("returnedChequeReasonCounter")
    private int returnedChequeReasonCounter;

    @Expose
    @SerializedName("formattedValueDate")
    private String formattedValueDate;

    @Expose
    @SerializedName("imageId")
    private String imageId;

    @Expose
    @SerializedName("directChannelRedepositEnablingSwitch")
    private int directChannelRedepositEnablingSwitch;

    /**
     * Stored as the raw String from the JSON, or null when the key is absent or JSON null, as for
     * imageFrontLink.
     */
    @Expose
    @SerializedName("imageBackLink")
    private String imageBackLink;

    @Expose
    @SerializedName("valueDate")
    private int valueDate;

    @Expose
    @SerializedName("formGenerateCancelEnablingSwitch")
    private int formGenerateCancelEnablingSwitch;

    @Expose
    @SerializedName("dishonoredReasonDescription")
    private String dishonoredReasonDescription;

    @Expose
    @SerializedName("payingAccountNumber")
    private int payingAccountNumber;

    @Expose
    @SerializedName("chequeDepositOriginCode")
    private int chequeDepositOriginCode;

    @Expose
    @SerializedName("returnedChequeHandlingStatusDescription")
    private String returnedChequeHandlingStatusDescription;

    /**
     * double, as the redeposit request sends it, so the cents of the amount are kept. A missing
     * amount reads as 0.
     */
    @Expose
    @SerializedName("chequeAmount")
    private double chequeAmount;

    @Expose
    @SerializedName("imageFrontLink")
    private String imageFrontLink;

    @Expose
    @SerializedName("chequeCreditedCode")
    private int chequeCreditedCode;

    @Expose
    @SerializedName("creditedBankNumber")
    private int creditedBankNumber;

    /**
     * Object like the formatted last-updating dates, so its runtime type depends on what the JSON
     * held, and callers must check it before casting.
     */
    @Expose
    @SerializedName("partyComment")
    private Object partyComment;

    @Expose
    @SerializedName("payingBranchNumber")
    private int payingBranchNumber;

    @Expose
    @SerializedName("paymentDate")
    private int paymentDate;

    /**
     * Setters here and below store the value as given, with no checks; with Gson's default
     * settings a String or Object left null is omitted when the item is serialized rather than
     * written as null.
     */
    public void setFormattedExecutingDateForMobile(String formattedExecutingDateForMobile) {
        this.formattedExecutingDateForMobile = formattedExecutingDateForMobile;
    }

    /**
     * Returns the text held under key formattedPaymentDateForMobile, or null when that key was
     * absent.
     */
    public String getFormattedExecutingDateForMobile() {
        return formattedExecutingDateForMobile;
    }

    public void setFormattedChequeAmountForMobile(String formattedChequeAmountForMobile) {
        this.formattedChequeAmountForMobile = formattedChequeAmountForMobile;
    }

    public String getFormattedChequeAmountForMobile() {
        return formattedChequeAmountForMobile;
    }

    public void setFormGenerateEnablingSwitch(int formGenerateEnablingSwitch) {
        this.formGenerateEnablingSwitch = formGenerateEnablingSwitch;
    }

    public int getFormGenerateEnablingSwitch() {
        return formGenerateEnablingSwitch;
    }

    public void setCreditedBranchNumber(int creditedBranchNumber) {
        this.creditedBranchNumber = creditedBranchNumber;
    }

    public int getCreditedBranchNumber() {
        return creditedBranchNumber;
    }

    public void setLastUpdatingDate(int lastUpdatingDate) {
        this.lastUpdatingDate = lastUpdatingDate;
    }

    public int getLastUpdatingDate() {
        return lastUpdatingDate;
    }

    public void setPayingBankNumber(int payingBankNumber) {
        this.payingBankNumber = payingBankNumber;
    }

    public int getPayingBankNumber() {
        return payingBankNumber;
    }

    public void setFormGeneratedSwitch(int formGeneratedSwitch) {
        this.formGeneratedSwitch = formGeneratedSwitch;
    }

    public int getFormGeneratedSwitch() {
        return formGeneratedSwitch;
    }

    public void setFormattedReturnDate(String formattedReturnDate) {
        this.formattedReturnDate = formattedReturnDate;
    }

    public String getFormattedReturnDate() {
        return formattedReturnDate;
    }

    public void setFormattedLastUpdatingDate(Object formattedLastUpdatingDate) {
        this.formattedLastUpdatingDate = formattedLastUpdatingDate;
    }

    /**
     * Returns whatever type Gson built for this key; casting it straight to String throws
     * ClassCastException when the JSON held a number, boolean, array or object.
     */
    public Object getFormattedLastUpdatingDate() {
        return formattedLastUpdatingDate;
    }

    public void setRedepositExecutedSwitch(int redepositExecutedSwitch) {
        this.redepositExecutedSwitch = redepositExecutedSwitch;
    }

    public int getRedepositExecutedSwitch() {
        return redepositExecutedSwitch;
    }

    public void setFormattedLastUpdatingDateForMobile(Object formattedLastUpdatingDateForMobile) {
        this.formattedLastUpdatingDateForMobile = formattedLastUpdatingDateForMobile;
    }

    public Object getFormattedLastUpdatingDateForMobile() {
        return formattedLastUpdatingDateForMobile;
    }

    public void setReturnDate(int returnDate) {
        this.returnDate = returnDate;
    }

    public int getReturnDate() {
        return returnDate;
    }

    public void setBranchRedepositEnablingSwitch(int branchRedepositEnablingSwitch) {
        this.branchRedepositEnablingSwitch = branchRedepositEnablingSwitch;
    }

    public int getBranchRedepositEnablingSwitch() {
        return branchRedepositEnablingSwitch;
    }

    public void setReturnedChequeHandlingStatusCode(int returnedChequeHandlingStatusCode) {
        this.returnedChequeHandlingStatusCode = returnedChequeHandlingStatusCode;
    }

    public int getReturnedChequeHandlingStatusCode() {
        return returnedChequeHandlingStatusCode;
    }

    public void setReferenceNumber(int referenceNumber) {
        this.referenceNumber = referenceNumber;
    }

    public int getReferenceNumber() {
        return referenceNumber;
    }

    public void setActionCode(int actionCode) {
        this.actionCode = actionCode;
    }

    public int getActionCode() {
        return actionCode;
    }

    /**
     * Takes long, so passing an int widens without loss; the value is written back as a JSON
     * number.
     */
    public void setEventSerialId(long eventSerialId) {
        this.eventSerialId = eventSerialId;
    }

    public long getEventSerialId() {
        return eventSerialId;
    }

    public void setDishonoredReasonCode(int dishonoredReasonCode) {
        this.dishonoredReasonCode = dishonoredReasonCode;
    }

    public int getDishonoredReasonCode() {
        return dishonoredReasonCode;
    }

    public void setFormattedReturnDateForMobile(String formattedReturnDateForMobile) {
        this.formattedReturnDateForMobile = formattedReturnDateForMobile;
    }

    public String getFormattedReturnDateForMobile() {
        return formattedReturnDateForMobile;
    }

    public void setCreditedAccountNumber(int creditedAccountNumber) {
        this.creditedAccountNumber = creditedAccountNumber;
    }

    public int getCreditedAccountNumber() {
        return creditedAccountNumber;
    }

    public void setReturnedChequeReasonCounter(int returnedChequeReasonCounter) {
        this.returnedChequeReasonCounter = returnedChequeReasonCounter;
    }

    public int getReturnedChequeReasonCounter() {
        return returnedChequeReasonCounter;
    }

    public void setFormattedValueDate(String formattedValueDate) {
        this.formattedValueDate = formattedValueDate;
    }

    public String getFormattedValueDate() {
        return formattedValueDate;
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }

    public String getImageId() {
        return imageId;
    }

    public void setDirectChannelRedepositEnablingSwitch(int directChannelRedepositEnablingSwitch) {
        this.directChannelRedepositEnablingSwitch = directChannelRedepositEnablingSwitch;
    }

    public int getDirectChannelRedepositEnablingSwitch() {
        return directChannelRedepositEnablingSwitch;
    }

    public void setImageBackLink(String imageBackLink) {
        this.imageBackLink = imageBackLink;
    }

    public String getImageBackLink() {
        return imageBackLink;
    }

    public void setValueDate(int valueDate) {
        this.valueDate = valueDate;
    }

    public int getValueDate() {
        return valueDate;
    }

    public void setFormGenerateCancelEnablingSwitch(int formGenerateCancelEnablingSwitch) {
        this.formGenerateCancelEnablingSwitch = formGenerateCancelEnablingSwitch;
    }

    public int getFormGenerateCancelEnablingSwitch() {
        return formGenerateCancelEnablingSwitch;
    }

    public void setDishonoredReasonDescription(String dishonoredReasonDescription) {
        this.dishonoredReasonDescription = dishonoredReasonDescription;
    }

    public String getDishonoredReasonDescription() {
        return dishonoredReasonDescription;
    }

    public void setPayingAccountNumber(int payingAccountNumber) {
        this.payingAccountNumber = payingAccountNumber;
    }

    public int getPayingAccountNumber() {
        return payingAccountNumber;
    }

    public void setChequeDepositOriginCode(int chequeDepositOriginCode) {
        this.chequeDepositOriginCode = chequeDepositOriginCode;
    }

    public int getChequeDepositOriginCode() {
        return chequeDepositOriginCode;
    }

    public void setReturnedChequeHandlingStatusDescription(String returnedChequeHandlingStatusDescription) {
        this.returnedChequeHandlingStatusDescription = returnedChequeHandlingStatusDescription;
    }

    public String getReturnedChequeHandlingStatusDescription() {
        return returnedChequeHandlingStatusDescription;
    }

    /**
     * Stores the double as given; Gson writes it as a JSON number, and with default settings a NaN
     * or infinite amount makes serialization throw IllegalArgumentException.
     */
    public void setChequeAmount(double chequeAmount) {
        this.chequeAmount = chequeAmount;
    }

    /**
     * Returns a binary double, so amounts such as 0.1 and 0.2 add to 0.30000000000000004, and
     * comparing or totalling amounts needs rounding.
     */
    public double getChequeAmount() {
        return chequeAmount;
    }

    public void setImageFrontLink(String imageFrontLink) {
        this.imageFrontLink = imageFrontLink;
    }

    public String getImageFrontLink() {
        return imageFrontLink;
    }

    public void setChequeCreditedCode(int chequeCreditedCode) {
        this.chequeCreditedCode = chequeCreditedCode;
    }

    public int getChequeCreditedCode() {
        return chequeCreditedCode;
    }

    public void setCreditedBankNumber(int creditedBankNumber) {
        this.creditedBankNumber = creditedBankNumber;
    }

    public int getCreditedBankNumber() {
        return creditedBankNumber;
    }

    /**
     * Accepts any object; Gson serializes it by its runtime type, so a map is written as a JSON
     * object and a String as JSON text.
     */
    public void setPartyComment(Object partyComment) {
        this.partyComment = partyComment;
    }

    public Object getPartyComment() {
        return partyComment;
    }

    public void setPayingBranchNumber(int payingBranchNumber) {
        this.payingBranchNumber = payingBranchNumber;
    }

    public int getPayingBranchNumber() {
        return payingBranchNumber;
    }

    public void setPaymentDate(int paymentDate) {
        this.paymentDate = paymentDate;
    }

    /**
     * Returns the raw int from key paymentDate, 0 when absent; its display text arrives separately
     * under formattedPaymentDateForMobile and is held in formattedExecutingDateForMobile.
     */
    public int getPaymentDate() {
        return paymentDate;
    }
}
