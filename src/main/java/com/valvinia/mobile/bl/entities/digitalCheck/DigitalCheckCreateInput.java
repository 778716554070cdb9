/*
 * Request body that holds a new cheque request's beneficiary, amount, cheque count, first payoff
 * date, subject, nickname and currency, which Gson writes out under the @SerializedName keys. It
 * is built through one nine-argument constructor, and its setters let single values be changed
 * afterwards. Unlike the response classes, it keeps the amount as a String and the count and
 * currency code as primitive ints.
 */
package com.valvinia.mobile.bl.entities.digitalCheck;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Declares only the nine-argument constructor, so Java code has no no-argument way to create an
 * instance.
 */
public class DigitalCheckCreateInput {



    @SerializedName("beneficiaryName")
    @Expose
    private String beneficiaryName;

    @SerializedName("beneficiaryPhoneNumberPrefix")
    @Expose
    private String beneficiaryPhoneNumberPrefix;

    @SerializedName("beneficiaryPhoneNumber")
    @Expose
    private String beneficiaryPhoneNumber;

    /**
     * Kept as a String, so the caller chooses its text form; nothing here parses or checks it as a
     * number.
     */
    @SerializedName("subRequestAmount")
    @Expose
    private String subRequestAmount;

    /**
     * Primitive int, so it is never null and defaults to 0; a missing count therefore goes out as
     * 0 rather than being left out.
     */
    @SerializedName("requestChequesQuantity")
    @Expose
    private int requestChequesQuantity;

    @SerializedName("firstChequePayoffDate")
    @Expose
    private String firstChequePayoffDate;

    @SerializedName("requestSubjectDescription")
    @Expose
    private String requestSubjectDescription;

    @SerializedName("requesterNickname")
    @Expose
    private String requesterNickname;

    /**
     * Primitive like requestChequesQuantity, so it always holds a number, 0 if never set.
     */
    @SerializedName("currencyCode")
    @Expose
    private int currencyCode;


    /**
     * Seven of the nine parameters are Strings, so swapping two of them, such as
     * beneficiaryPhoneNumberPrefix and beneficiaryPhoneNumber, still compiles but stores each
     * value in the wrong field.
     */
    public DigitalCheckCreateInput(String beneficiaryName, String beneficiaryPhoneNumberPrefix,
                                   String beneficiaryPhoneNumber, String subRequestAmount,
                                   int requestChequesQuantity, String firstChequePayoffDate,
                                   String requestSubjectDescription, String requesterNickname,
                                   int currencyCode) {
        this.beneficiaryName = beneficiaryName;
        this.beneficiaryPhoneNumberPrefix = beneficiaryPhoneNumberPrefix;
        this.beneficiaryPhoneNumber = beneficiaryPhoneNumber;
        this.subRequestAmount = subRequestAmount;
        this.requestChequesQuantity = requestChequesQuantity;
        this.firstChequePayoffDate = firstChequePayoffDate;
        this.requestSubjectDescription = requestSubjectDescription;
        this.requesterNickname = requesterNickname;
        this.currencyCode = currencyCode;
    }

    public String getBeneficiaryName() {
        return beneficiaryName;
    }

    public void setBeneficiaryName(String beneficiaryName) {
        this.beneficiaryName = beneficiaryName;
    }

    public String getBeneficiaryPhoneNumberPrefix() {
        return beneficiaryPhoneNumberPrefix;
    }

    public void setBeneficiaryPhoneNumberPrefix(String beneficiaryPhoneNumberPrefix) {
        this.beneficiaryPhoneNumberPrefix = beneficiaryPhoneNumberPrefix;
    }

    public String getBeneficiaryPhoneNumber() {
        return beneficiaryPhoneNumber;
    }

    public void setBeneficiaryPhoneNumber(String beneficiaryPhoneNumber) {
        this.beneficiaryPhoneNumber = beneficiaryPhoneNumber;
    }

    public String getSubRequestAmount() {
        return subRequestAmount;
    }

    public void setSubRequestAmount(String subRequestAmount) {
        this.subRequestAmount = subRequestAmount;
    }

    /**
     * Returns a primitive int, so no null check is needed, unlike the Integer getters on the
     * response classes.
     */
    public int getRequestChequesQuantity() {
        return requestChequesQuantity;
    }

    public void setRequestChequesQuantity(int requestChequesQuantity) {
        this.requestChequesQuantity = requestChequesQuantity;
    }

    public String getFirstChequePayoffDate() {
        return firstChequePayoffDate;
    }

    public void setFirstChequePayoffDate(String firstChequePayoffDate) {
        this.firstChequePayoffDate = firstChequePayoffDate;
    }

    public String getRequestSubjectDescription() {
        return requestSubjectDescription;
    }

    public void setRequestSubjectDescription(String requestSubjectDescription) {
        this.requestSubjectDescription = requestSubjectDescription;
    }

    public String getRequesterNickname() {
        return requesterNickname;
    }

    public void setRequesterNickname(String requesterNickname) {
        this.requesterNickname = requesterNickname;
    }

    /**
     * Returns 0 when no currency code was given.
     */
    public int getCurrencyCode() {
        return currencyCode;
    }

    public void setCurrencyCode(int currencyCode) {
        this.currencyCode = currencyCode;
    }

}
