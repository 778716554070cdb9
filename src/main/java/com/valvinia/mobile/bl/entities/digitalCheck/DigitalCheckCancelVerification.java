/*
 * Maps a JSON object onto typed fields with Gson, using the same keys as DigitalCheckCancel for
 * the beneficiary, amount, date, status and cheque-list data. It adds executing bank and branch
 * numbers, a second phone number with prefix, and a nested DigitalChequeOtpData object. It has no
 * fyiMessages, smsMessage or metadata fields, so code switching from DigitalCheckCancel cannot
 * read those here. Every field, including the "Formatted" strings, has a public setter, so display
 * text can be overwritten without touching the raw value beside it. No method checks or derives
 * anything: each getter hands back the stored reference as it is.
 */
package com.valvinia.mobile.bl.entities.digitalCheck;

import com.valvinia.mobile.bl.entities.rest.BnhpWizardRestResponseEntity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Like DigitalCheckCancel, it also picks up any fields its superclass BnhpWizardRestResponseEntity
 * declares when Gson decodes it.
 */
public class DigitalCheckCancelVerification extends BnhpWizardRestResponseEntity {
    @Expose
    @SerializedName("beneficiaryName")
    private String beneficiaryName;
    @Expose
    @SerializedName("beneficiaryPhoneNumber")
    private String beneficiaryPhoneNumber;
    @Expose
    @SerializedName("beneficiaryPhoneNumberPrefix")
    private String beneficiaryPhoneNumberPrefix;
    /**
     * Boxed Integer: null when the key is absent, and unboxing it into an int then throws
     * NullPointerException.
     */
    @Expose
    @SerializedName("currencyCode")
    private Integer currencyCode;
    @Expose
    @SerializedName("detailedRequestDescription")
    private String detailedRequestDescription;
    /**
     * Same JSON key as in DigitalCheckCancelVerificationInput. Both bank and branch are boxed
     * Integers that stay null when the key is missing.
     */
    @Expose
    @SerializedName("executingBankNumber")
    private Integer executingBankNumber;
    @Expose
    @SerializedName("executingBranchNumber")
    private Integer executingBranchNumber;
    @Expose
    @SerializedName("firstChequePayoffDate")
    private String firstChequePayoffDate;
    @Expose
    @SerializedName("firstChequePayoffDateFormatted")
    private String firstChequePayoffDateFormatted;
    @Expose
    @SerializedName("lastChequePayoffDate")
    private String lastChequePayoffDate;
    @Expose
    @SerializedName("lastChequePayoffDateFormatted")
    private String lastChequePayoffDateFormatted;
    /**
     * A separate pair from beneficiaryPhoneNumber and beneficiaryPhoneNumberPrefix, with different
     * JSON keys. All four are plain Strings, so passing one where another belongs compiles without
     * error.
     */
    @Expose
    @SerializedName("phoneNumber")
    private String phoneNumber;
    @Expose
    @SerializedName("phoneNumberPrefix")
    private String phoneNumberPrefix;
    /**
     * Decoded independently of digitalChequeList, and nothing here checks that it matches the
     * list's size.
     */
    @Expose
    @SerializedName("requestChequesQuantity")
    private Integer requestChequesQuantity;
    /**
     * Null when "requestSerialId" is absent, so unboxing into an int would throw.
     */
    @Expose
    @SerializedName("requestSerialId")
    private Integer requestSerialId;
    @Expose
    @SerializedName("requestStatusCode")
    private Integer requestStatusCode;
    @Expose
    @SerializedName("requestStatusDescription")
    private String requestStatusDescription;
    @Expose
    @SerializedName("requestSubjectDescription")
    private String requestSubjectDescription;
    @Expose
    @SerializedName("requesterNickname")
    private String requesterNickname;
    /**
     * Raw amount. subRequestAmountFormatted has its own setter and is not derived from this value.
     */
    @Expose
    @SerializedName("subRequestAmount")
    private Double subRequestAmount;
    @Expose
    @SerializedName("subRequestAmountFormatted")
    private String subRequestAmountFormatted;
    @Expose
    @SerializedName("totalRequestAmount")
    private Double totalRequestAmount;
    @Expose
    @SerializedName("totalRequestAmountFormatted")
    private String totalRequestAmountFormatted;
    /**
     * Starts as an empty list, so a fresh instance never returns null from getDigitalChequeList()
     * until a setter passes null.
     */
    @Expose
    @SerializedName("digitalChequeList")
    private List<DigitalChequeList> digitalChequeList = new ArrayList<>();


    /**
     * Unlike the list, this has no default. It stays null when the JSON has no
     * "digitalChequeOtpData" key, so callers reading its contents must check for null first.
     */
    @SerializedName("digitalChequeOtpData")
    @Expose
    private DigitalChequeOtpData digitalChequeOtpData;

    public Integer getRequestSerialId() {
        return requestSerialId;
    }

    public void setRequestSerialId(Integer requestSerialId) {
        this.requestSerialId = requestSerialId;
    }

    public Integer getExecutingBankNumber() {
        return executingBankNumber;
    }

    public void setExecutingBankNumber(Integer executingBankNumber) {
        this.executingBankNumber = executingBankNumber;
    }

    public Integer getExecutingBranchNumber() {
        return executingBranchNumber;
    }

    public void setExecutingBranchNumber(Integer executingBranchNumber) {
        this.executingBranchNumber = executingBranchNumber;
    }

    public String getRequesterNickname() {
        return requesterNickname;
    }

    public void setRequesterNickname(String requesterNickname) {
        this.requesterNickname = requesterNickname;
    }

    public Double getSubRequestAmount() {
        return subRequestAmount;
    }

    public void setSubRequestAmount(Double subRequestAmount) {
        this.subRequestAmount = subRequestAmount;
    }

    public Double getTotalRequestAmount() {
        return totalRequestAmount;
    }

    public void setTotalRequestAmount(Double totalRequestAmount) {
        this.totalRequestAmount = totalRequestAmount;
    }

    public Integer getCurrencyCode() {
        return currencyCode;
    }

    public void setCurrencyCode(Integer currencyCode) {
        this.currencyCode = currencyCode;
    }

    public String getRequestSubjectDescription() {
        return requestSubjectDescription;
    }

    public void setRequestSubjectDescription(String requestSubjectDescription) {
        this.requestSubjectDescription = requestSubjectDescription;
    }

    public String getDetailedRequestDescription() {
        return detailedRequestDescription;
    }

    public void setDetailedRequestDescription(String detailedRequestDescription) {
        this.detailedRequestDescription = detailedRequestDescription;
    }

    public String getPhoneNumberPrefix() {
        return phoneNumberPrefix;
    }

    public void setPhoneNumberPrefix(String phoneNumberPrefix) {
        this.phoneNumberPrefix = phoneNumberPrefix;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getFirstChequePayoffDate() {
        return firstChequePayoffDate;
    }

    public void setFirstChequePayoffDate(String firstChequePayoffDate) {
        this.firstChequePayoffDate = firstChequePayoffDate;
    }

    public String getLastChequePayoffDate() {
        return lastChequePayoffDate;
    }

    public void setLastChequePayoffDate(String lastChequePayoffDate) {
        this.lastChequePayoffDate = lastChequePayoffDate;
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

    public Integer getRequestChequesQuantity() {
        return requestChequesQuantity;
    }

    public void setRequestChequesQuantity(Integer requestChequesQuantity) {
        this.requestChequesQuantity = requestChequesQuantity;
    }

    public Integer getRequestStatusCode() {
        return requestStatusCode;
    }

    public void setRequestStatusCode(Integer requestStatusCode) {
        this.requestStatusCode = requestStatusCode;
    }

    /**
     * Returns the nested object as decoded, or null. Changes to its fields are visible through
     * this instance.
     */
    public DigitalChequeOtpData getDigitalChequeOtpData() {
        return digitalChequeOtpData;
    }

    public void setDigitalChequeOtpData(DigitalChequeOtpData digitalChequeOtpData) {
        this.digitalChequeOtpData = digitalChequeOtpData;
    }

    public String getRequestStatusDescription() {
        return requestStatusDescription;
    }

    public void setRequestStatusDescription(String requestStatusDescription) {
        this.requestStatusDescription = requestStatusDescription;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made by callers change this object.
     */
    public List<DigitalChequeList> getDigitalChequeList() {
        return digitalChequeList;
    }

    public void setDigitalChequeList(List<DigitalChequeList> digitalChequeList) {
        this.digitalChequeList = digitalChequeList;
    }

    public String getTotalRequestAmountFormatted() {
        return totalRequestAmountFormatted;
    }

    /**
     * Sets only the display string. totalRequestAmount keeps its old value, so the two can
     * disagree after this call.
     */
    public void setTotalRequestAmountFormatted(String totalRequestAmountFormatted) {
        this.totalRequestAmountFormatted = totalRequestAmountFormatted;
    }

    public String getSubRequestAmountFormatted() {
        return subRequestAmountFormatted;
    }

    public void setSubRequestAmountFormatted(String subRequestAmountFormatted) {
        this.subRequestAmountFormatted = subRequestAmountFormatted;
    }

    public String getFirstChequePayoffDateFormatted() {
        return firstChequePayoffDateFormatted;
    }

    /**
     * Writes only the formatted date. firstChequePayoffDate stays untouched, and the same holds
     * for the last-date pair below.
     */
    public void setFirstChequePayoffDateFormatted(String firstChequePayoffDateFormatted) {
        this.firstChequePayoffDateFormatted = firstChequePayoffDateFormatted;
    }

    public String getLastChequePayoffDateFormatted() {
        return lastChequePayoffDateFormatted;
    }

    public void setLastChequePayoffDateFormatted(String lastChequePayoffDateFormatted) {
        this.lastChequePayoffDateFormatted = lastChequePayoffDateFormatted;
    }

    public String getBeneficiaryName() {
        return beneficiaryName;
    }

    public void setBeneficiaryName(String beneficiaryName) {
        this.beneficiaryName = beneficiaryName;
    }

}
