/*
 * Maps one cheque entry from JSON through Gson: the amount as a number, in words and formatted,
 * the payoff date whole and split into day, month and year strings, branch details, serial number,
 * image ids, event id and status data. Unlike the response objects it has setters for most fields,
 * so values can be changed after parsing, while chequeAmountFormatted, chequePayoffFormatted and
 * the split date parts have getters only.
 */
package com.valvinia.mobile.bl.entities.digitalCheck;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ChequeList {
    @Expose
    @SerializedName("serviceCode")
    private Integer serviceCode;
    @Expose
    @SerializedName("wordsChequeAmount")
    private String wordsChequeAmount;
    @Expose
    @SerializedName("chequePayoffFormatted")
    private String chequePayoffFormatted;
    @Expose
    @SerializedName("chequePayoffDate")
    private String chequePayoffDate;
    /**
     * Day, month and year are separate strings alongside chequePayoffDate, and no code here keeps
     * them consistent with it or with each other; setChequePayoffDate changes only the whole date.
     */
    @Expose
    @SerializedName("chequePayoffDateDD")
    private String chequePayoffDateDD;
    @Expose
    @SerializedName("chequePayoffDateMM")
    private String chequePayoffDateMM;
    @Expose
    @SerializedName("chequePayoffDateYYYY")
    private String chequePayoffDateYYYY;
    @Expose
    @SerializedName("chequeBranchDetails3")
    private String chequeBranchDetails3;
    @Expose
    @SerializedName("chequeAmountFormatted")
    private String chequeAmountFormatted;
    /**
     * Boxed Double, so a missing amount is null rather than 0.0, and arithmetic on it needs a null
     * check first.
     */
    @Expose
    @SerializedName("chequeAmount")
    private Double chequeAmount;
    @Expose
    @SerializedName("chequeSerialNumber")
    private String chequeSerialNumber;


    @Expose
    @SerializedName("signatureImageId")
    private String signatureImageId;
    /**
     * Integer, so an absent key gives null, and unboxing without a check throws
     * NullPointerException; serviceCode, eventId and chequeStatusCode behave the same way.
     */
    @Expose
    @SerializedName("subRequestSerialNumber")
    private Integer subRequestSerialNumber;
    /**
     * Typed as Object, so Gson picks the Java type from the JSON value: a string stays String, a
     * number becomes Double, an object becomes a map; callers must check before casting. The two
     * status description fields below work the same way.
     */
    @Expose
    @SerializedName("chequeImageId")
    private Object chequeImageId;
    @Expose
    @SerializedName("eventId")
    private Integer eventId;
    /**
     * Numeric status code kept next to two Object-typed descriptions, one of them for display;
     * nothing in this class ties the code to either description.
     */
    @Expose
    @SerializedName("chequeStatusCode")
    private Integer chequeStatusCode;
    @Expose
    @SerializedName("displayChequeStatusDescription")
    private Object displayChequeStatusDescription;
    @Expose
    @SerializedName("chequeStatusDescription")
    private Object chequeStatusDescription;

    public Integer getServiceCode() {
        return serviceCode;
    }

    public void setServiceCode(Integer serviceCode) {
        this.serviceCode = serviceCode;
    }



    public Double getChequeAmount() {
        return chequeAmount;
    }

    public void setChequeAmount(Double chequeAmount) {
        this.chequeAmount = chequeAmount;
    }

    public String getWordsChequeAmount() {
        return wordsChequeAmount;
    }

    public String getChequeAmountFormatted() {
        return chequeAmountFormatted;
    }

    public void setWordsChequeAmount(String wordsChequeAmount) {
        this.wordsChequeAmount = wordsChequeAmount;
    }

    public String getChequePayoffFormatted() {
        return chequePayoffFormatted;
    }



    public String getChequePayoffDate() {
        return chequePayoffDate;
    }

    public void setChequePayoffDate(String chequePayoffDate) {
        this.chequePayoffDate = chequePayoffDate;
    }




    public String getChequeSerialNumber() {
        return chequeSerialNumber;
    }

    public void setChequeSerialNumber(String chequeSerialNumber) {
        this.chequeSerialNumber = chequeSerialNumber;
    }




    public String getSignatureImageId() {
        return signatureImageId;
    }

    public void setSignatureImageId(String signatureImageId) {
        this.signatureImageId = signatureImageId;
    }




    public Integer getSubRequestSerialNumber() {
        return subRequestSerialNumber;
    }

    public void setSubRequestSerialNumber(Integer subRequestSerialNumber) {
        this.subRequestSerialNumber = subRequestSerialNumber;
    }




    /**
     * Returns whatever Gson produced for the JSON value, or null when the key was absent, so the
     * result must be type-checked before use.
     */
    public Object getChequeImageId() {
        return chequeImageId;
    }

    public void setChequeImageId(Object chequeImageId) {
        this.chequeImageId = chequeImageId;
    }



    public Integer getEventId() {
        return eventId;
    }

    public void setEventId(Integer eventId) {
        this.eventId = eventId;
    }




    public Integer getChequeStatusCode() {
        return chequeStatusCode;
    }

    public void setChequeStatusCode(Integer chequeStatusCode) {
        this.chequeStatusCode = chequeStatusCode;
    }



    public Object getDisplayChequeStatusDescription() {
        return displayChequeStatusDescription;
    }

    public void setDisplayChequeStatusDescription(Object displayChequeStatusDescription) {
        this.displayChequeStatusDescription = displayChequeStatusDescription;
    }



    public Object getChequeStatusDescription() {
        return chequeStatusDescription;
    }

    public void setChequeStatusDescription(Object chequeStatusDescription) {
        this.chequeStatusDescription = chequeStatusDescription;
    }

    public String getChequeBranchDetails3() {
        return chequeBranchDetails3;
    }

    public void setChequeBranchDetails3(String chequeBranchDetails3) {
        this.chequeBranchDetails3 = chequeBranchDetails3;
    }

    /**
     * No matching setter exists, so the split date parts can only come from parsing.
     */
    public String getChequePayoffDateDD() {
        return chequePayoffDateDD;
    }



    public String getChequePayoffDateMM() {
        return chequePayoffDateMM;
    }



    public String getChequePayoffDateYYYY() {
        return chequePayoffDateYYYY;
    }


}
