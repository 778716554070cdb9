/*
 * Describes one digital cheque as read from JSON through Gson: its serial and sub-request numbers,
 * payoff date, status code and text, amount in figures and in words, and identifiers for its
 * cheque image, signature image and event. It extends BnhpWizardRestResponseEntity, so Gson also
 * maps that superclass's fields from the same JSON object. Every value declared here is a String,
 * so nothing is parsed or validated on the way in.
 */
package com.valvinia.mobile.bl.entities.digitalCheck;

import com.valvinia.mobile.bl.entities.rest.BnhpWizardRestResponseEntity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DigitalCheck extends BnhpWizardRestResponseEntity{


    @SerializedName("chequeSerialNumber")
    @Expose
    private String chequeSerialNumber;
    @SerializedName("subRequestSerialNumber")
    @Expose
    private String subRequestSerialNumber;
    @SerializedName("chequePayoffDate")
    @Expose
    private String chequePayoffDate;
    @SerializedName("chequePayoffFormatted")
    @Expose
    private String chequePayoffFormatted;
    @SerializedName("displayChequeStatusDescription")
    @Expose
    private String displayChequeStatusDescription;
    /**
     * chequeAmount is a String, unlike the float amounts in ChequeRequestsData, so it keeps
     * exactly the digits the server sent; chequeAmountFormatted and wordsChequeAmount are separate
     * texts that no code here derives from it.
     */
    @SerializedName("chequeAmount")
    @Expose
    private String chequeAmount;
    @SerializedName("chequeAmountFormatted")
    @Expose
    private String chequeAmountFormatted;


    /**
     * The status code is also a String, so checks against it must use string equality, not numeric
     * comparison.
     */
    @SerializedName("chequeStatusCode")
    @Expose
    private String chequeStatusCode;

    @SerializedName("signatureImageId")
    @Expose
    private String signatureImageId;
    @SerializedName("eventId")
    @Expose
    private String eventId;
    @SerializedName("chequeImageId")
    @Expose
    private String chequeImageId;
    @SerializedName("wordsChequeAmount")
    @Expose
    private String wordsChequeAmount;

    /**
     * chequePayoffFormatted and chequeAmountFormatted have getters but no setters, so only Gson's
     * reflection or code inside this class can fill them.
     */
    public String getChequePayoffFormatted() { return chequePayoffFormatted; }
    public String getChequeAmount() { return chequeAmount; }
    public String getChequeAmountFormatted() { return chequeAmountFormatted; }

    /**
     * Setting chequeAmount leaves chequeAmountFormatted and wordsChequeAmount as they were.
     */
    public void setChequeAmount(String chequeAmount) { this.chequeAmount = chequeAmount; }

    public String getChequeImageId() {
        return chequeImageId;
    }

    public void setChequeImageId(String chequeImageId) {
        this.chequeImageId = chequeImageId;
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

    public String getChequeStatusCode() {
        return chequeStatusCode;
    }

    public void setChequeStatusCode(String chequeStatusCode) {
        this.chequeStatusCode = chequeStatusCode;
    }

    public String getDisplayChequeStatusDescription() {
        return displayChequeStatusDescription;
    }

    public void setDisplayChequeStatusDescription(String displayChequeStatusDescription) {
        this.displayChequeStatusDescription = displayChequeStatusDescription;
    }
    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }
    public String getSignatureImageId() {
        return signatureImageId;
    }

    public void setSignatureImageId(String signatureImageId) {
        this.signatureImageId = signatureImageId;
    }

    public String getSubRequestSerialNumber() {
        return subRequestSerialNumber;
    }

    public void setSubRequestSerialNumber(String subRequestSerialNumber) {
        this.subRequestSerialNumber = subRequestSerialNumber;
    }

    public String getWordsChequeAmount() {
        return wordsChequeAmount;
    }

    public void setWordsChequeAmount(String wordsChequeAmount) {
        this.wordsChequeAmount = wordsChequeAmount;
    }
}
