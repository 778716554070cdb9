/*
 * Carries one cheque request as read from JSON through Gson: opening and expected closing times,
 * status and subject, totals and payoff dates, beneficiary and requester details, account and
 * channel codes, and finally the list of individual cheques in the request. The fields are public
 * and also wrapped by getters and setters that read and write them directly with no checks, so
 * both routes give the same value. Several values come in pairs of a raw number or date and a
 * ready-made Formatted string, and this class never keeps the two in step.
 */
package com.valvinia.mobile.bl.entities.digitalCheck;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ChequeRequestsData {
   /**
    * The request identifier is a String, so it is stored and compared exactly as received, with no
    * numeric parsing.
    */
   @SerializedName("requestSerialId")
   @Expose
    public String requestSerialId;
    @SerializedName("openingTimestamp")
    @Expose
    public String openingTimestamp;
    @SerializedName("expectedClosingTimestamp")
    @Expose
    public String expectedClosingTimestamp;
    /**
     * Primitive int and float fields stay 0 when their key is absent or null, so 0 cannot be told
     * apart from a missing value; a JSON number outside int range makes Gson fail the whole parse
     * rather than truncate it.
     */
    @SerializedName("requestStatusCode")
    @Expose
    public int requestStatusCode;
    @SerializedName("displayRequestStatusDescription")
    @Expose
    public String displayRequestStatusDescription;
    @SerializedName("requestSubjectDescription")
    @Expose
    public String requestSubjectDescription;
    @SerializedName("requestChequesQuantity")
    @Expose
    public int requestChequesQuantity;
    /**
     * A float holds about seven significant digits, so an amount such as 12345678.90 is stored as
     * 12345679.0; totalRequestAmountFormatted carries the display text separately and is not
     * derived from this value.
     */
    @SerializedName("totalRequestAmount")
    @Expose
    public float totalRequestAmount;
    @SerializedName("totalRequestAmountFormatted")
    @Expose
    public String totalRequestAmountFormatted;
    /**
     * Payoff dates arrive as plain strings and are never parsed here, so whatever date format the
     * server sends is kept unchanged, and the first and last dates are not checked against each
     * other.
     */
    @SerializedName("firstChequePayoffDate")
    @Expose
    public String firstChequePayoffDate;
    @SerializedName("firstChequePayoffDateFormatted")
    @Expose
    public String firstChequePayoffDateFormatted;
    @SerializedName("lastChequePayoffDate")
    @Expose
    public String  lastChequePayoffDate;
    @SerializedName("lastChequePayoffDateFormatted")
    @Expose
    public String  lastChequePayoffDateFormatted;
    /**
     * beneficiaryName stands beside beneficiaryFirstName and beneficiaryLastName, and nothing here
     * joins or splits them, so each holds only what its own key supplied.
     */
    @SerializedName("beneficiaryName")
    @Expose
    public String beneficiaryName;
    /**
     * Phone numbers are kept as separate prefix and number strings, with one pair for the
     * beneficiary and another for the requester further down.
     */
    @SerializedName("beneficiaryPhoneNumberPrefix")
    @Expose
    public String beneficiaryPhoneNumberPrefix;
    @SerializedName("beneficiaryPhoneNumber")
    @Expose
    public String beneficiaryPhoneNumber;
    /**
     * Beneficiary bank, branch and account numbers are ints, as are the requester's bankNumber,
     * branchNumber and accountNumber below; Gson also accepts them as quoted digits, so "12" is
     * read as 12.
     */
    @SerializedName("beneficiaryBankNumber")
    @Expose
    public int beneficiaryBankNumber;
    @SerializedName("beneficiaryBranchNumber")
    @Expose
    public int beneficiaryBranchNumber;
    @SerializedName("beneficiaryAccountNumber")
    @Expose
    public int beneficiaryAccountNumber;
    /**
     * Code fields hold whatever numbers the server sends, and this class attaches no meaning or
     * range to them.
     */
    @SerializedName("serviceCode")
    @Expose
    public int serviceCode;
    @SerializedName("systemCode")
    @Expose
    public int systemCode;
    @SerializedName("beneficiaryFirstName")
    @Expose
    public String beneficiaryFirstName;
       @SerializedName("beneficiaryLastName")
    @Expose
    public String beneficiaryLastName;

    @SerializedName("variousChannelTypeCode")
    @Expose
    public int variousChannelTypeCode;
    @SerializedName("executingBankNumber")
    @Expose
    public int executingBankNumber;
    @SerializedName("executingBranchNumber")
    @Expose
    public int executingBranchNumber;
    @SerializedName("serviceProductId")
    @Expose
    public int serviceProductId;
    @SerializedName("bankNumber")
    @Expose
    public int bankNumber;
    @SerializedName("branchNumber")
    @Expose
    public int branchNumber;
    @SerializedName("accountNumber")
    @Expose
    public int accountNumber;
    @SerializedName("currencyCode")
    @Expose
    public int currencyCode;
    @SerializedName("phoneNumberPrefix")
    @Expose
    public String phoneNumberPrefix;

    @SerializedName("phoneNumber")
    @Expose
    public String phoneNumber;

    /**
     * Two nickname fields map keys that differ only in letter case, requesterNickname and
     * requesterNickName. Gson matches keys case-sensitively, so each field is filled only from its
     * own key and the two can disagree. The first is public and read through getRequesterNickname;
     * the second is private and reached only through getRequesterNickName.
     */
    @SerializedName("requesterNickname")
    @Expose
    public String requesterNickname;

    @SerializedName("requesterNickName")
    @Expose
    private String requesterNickName;
    /**
     * The sub-request fields describe one amount within the request, made up of a type code with
     * its description and a raw float with its formatted text, and each is filled separately.
     */
    @SerializedName("subRequestAmountTypeCode")
    @Expose
    public int  subRequestAmountTypeCode;
    @SerializedName("subRequestAmountTypeDescription")
    @Expose
    public String  subRequestAmountTypeDescription;
    @SerializedName("subRequestAmount")
    @Expose
    public float subRequestAmount;
    @SerializedName("subRequestAmountFormatted")
    @Expose
    public String subRequestAmountFormatted;
    /**
     * Starts as an empty ArrayList, so a response without this key still gives a list that can be
     * iterated rather than null; each instance gets its own list, not a shared one.
     */
    @SerializedName("digitalChequeList")
    @Expose
    public List<DigitalChequeList> digitalChequeList = new ArrayList<>();
  public int getServiceCode() {
        return serviceCode;
    }
    public void setServiceCode(int serviceCode) {
        this.serviceCode = serviceCode;
    }
    public String getRequestSerialId() {
        return requestSerialId;
    }
    public void setRequestSerialId(String requestSerialId) {
        this.requestSerialId = requestSerialId;
    }
    /**
     * Returns the private requesterNickName field, not requesterNickname, which has its own
     * accessor further down.
     */
    public String getRequesterNickName() {
        return requesterNickName;
    }
    public void setRequesterNickName(String requesterNickName) {
        this.requesterNickName = requesterNickName;
    }
    public int getSystemCode() {
        return systemCode;
    }
    public void setSystemCode(int systemCode) {
        this.systemCode = systemCode;
    }
    public int getVariousChannelTypeCode() {
        return variousChannelTypeCode;
    }
    public void setVariousChannelTypeCode(int variousChannelTypeCode) {
        this.variousChannelTypeCode = variousChannelTypeCode;
    }
    public int getExecutingBankNumber() {
        return executingBankNumber;
    }
    public void setExecutingBankNumber(int executingBankNumber) {
        this.executingBankNumber = executingBankNumber;
    }
    public int getExecutingBranchNumber() {
        return executingBranchNumber;
    }
    public void setExecutingBranchNumber(int executingBranchNumber) {
        this.executingBranchNumber = executingBranchNumber;
    }
    public int getServiceProductId() {
        return serviceProductId;
    }
    public void setServiceProductId(int serviceProductId) {
        this.serviceProductId = serviceProductId;
    }
    public int getBankNumber() {
        return bankNumber;
    }
    public void setBankNumber(int bankNumber) {
        this.bankNumber = bankNumber;
    }
    public int getBranchNumber() {
        return branchNumber;
    }
    public void setBranchNumber(int branchNumber) {
        this.branchNumber = branchNumber;
    }
    public int getAccountNumber() {
        return accountNumber;
    }
    public void setAccountNumber(int accountNumber) {
        this.accountNumber = accountNumber;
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

    /**
     * Returns requesterNickname, the key with a lowercase n, which is independent of
     * getRequesterNickName.
     */
    public String getRequesterNickname() {
        return requesterNickname;
    }
    public void setRequesterNickname(String requesterNickname) {
        this.requesterNickname = requesterNickname;
    }
    public int getSubRequestAmountTypeCode() {
        return subRequestAmountTypeCode;
    }
    public void setSubRequestAmountTypeCode( int subRequestAmountTypeCode) {
        this.subRequestAmountTypeCode = subRequestAmountTypeCode;
    }
    public String getSubRequestAmountTypeDescription() {
        return subRequestAmountTypeDescription;
    }
    public void setSubRequestAmountTypeDescription(String subRequestAmountTypeDescription) {
        this.subRequestAmountTypeDescription = subRequestAmountTypeDescription;
    }
    public float getSubRequestAmount() {
        return subRequestAmount;
    }
    public void setSubRequestAmount(float subRequestAmount) {
        this.subRequestAmount = subRequestAmount;
    }

    /**
     * Returns the raw float; the display text comes from getTotalRequestAmountFormatted, which is
     * not computed from this value.
     */
    public float getTotalRequestAmount() {
        return totalRequestAmount;
    }
    public void setTotalRequestAmount(float totalRequestAmount) {
        this.totalRequestAmount = totalRequestAmount;
    }

    public int getCurrencyCode() { return currencyCode; }
    public void setCurrencyCode(int currencyCode) { this.currencyCode = currencyCode; }

    public String getBeneficiaryName() { return beneficiaryName; }
    public void setBeneficiaryName(String beneficiaryName) { this.beneficiaryName = beneficiaryName; }
    public String getBeneficiaryPhoneNumberPrefix() { return beneficiaryPhoneNumberPrefix; }
    public void setBeneficiaryPhoneNumberPrefix(String beneficiaryPhoneNumberPrefix) { this.beneficiaryPhoneNumberPrefix = beneficiaryPhoneNumberPrefix; }
    public String getBeneficiaryPhoneNumber() { return beneficiaryPhoneNumber; }
    public void setBeneficiaryPhoneNumber(String beneficiaryPhoneNumber) { this.beneficiaryPhoneNumber = beneficiaryPhoneNumber; }

    public String getBeneficiaryFirstName() { return beneficiaryFirstName; }
    public void setBeneficiaryFirstName(String beneficiaryFirstName) { this.beneficiaryFirstName = beneficiaryFirstName; }
    public String getBeneficiaryLastName() { return beneficiaryLastName; }
    public void setBeneficiaryLastName(String beneficiaryLastName) { this.beneficiaryLastName = beneficiaryLastName; }
    public int getBeneficiaryBankNumber() { return beneficiaryBankNumber; }
    public void setBeneficiaryBankNumber(int beneficiaryBankNumber) { this.beneficiaryBankNumber = beneficiaryBankNumber; }
    public int getBeneficiaryBranchNumber() { return beneficiaryBranchNumber; }
    public void setBeneficiaryBranchNumber(int beneficiaryBranchNumber) { this.beneficiaryBranchNumber = beneficiaryBranchNumber; }
    public int getBeneficiaryAccountNumber() { return beneficiaryAccountNumber; }
    public void setBeneficiaryAccountNumber(int beneficiaryAccountNumber) { this.beneficiaryAccountNumber = beneficiaryAccountNumber; }
    public String getFirstChequePayoffDate() { return firstChequePayoffDate; }
    public void setFirstChequePayoffDate(String firstChequePayoffDate) { this.firstChequePayoffDate = firstChequePayoffDate; }
    public String getLastChequePayoffDate() { return lastChequePayoffDate; }
    public void setLastChequePayoffDate(String lastChequePayoffDate) { this.lastChequePayoffDate = lastChequePayoffDate; }
    public int getRequestChequesQuantity() { return requestChequesQuantity; }
    public void setRequestChequesQuantity(int requestChequesQuantity) { this.requestChequesQuantity = requestChequesQuantity; }
    public String getOpeningTimestamp() { return openingTimestamp; }
    public void setOpeningTimestamp(String openingTimestamp)
    { this.openingTimestamp = openingTimestamp; }
    public String getExpectedClosingTimestamp() { return expectedClosingTimestamp; }
    public void setExpectedClosingTimestamp(String expectedClosingTimestamp)
    { this.expectedClosingTimestamp = expectedClosingTimestamp; }

    public int getRequestStatusCode() { return requestStatusCode; }
    public void setRequestStatusCode(int requestStatusCode) { this.requestStatusCode = requestStatusCode; }

    public String getDisplayRequestStatusDescription() { return displayRequestStatusDescription; }
    public void setDisplayRequestStatusDescription(String displayRequestStatusDescription) { this.displayRequestStatusDescription = displayRequestStatusDescription; }

    public String getRequestSubjectDescription() { return requestSubjectDescription; }
    public void setRequestSubjectDescription(String requestSubjectDescription) { this.requestSubjectDescription = requestSubjectDescription; }

    /**
     * Returns the live list, not a copy, so adding or removing items changes this request's own
     * cheques.
     */
    public List<DigitalChequeList> getDigitalChequeList() {
        return digitalChequeList;
    }
    /**
     * Stores the given reference as it is; passing null replaces the empty default, and later
     * calls to getDigitalChequeList then return null.
     */
    public void setDigitalChequeList(List<DigitalChequeList> digitalChequeList) {
        this.digitalChequeList = digitalChequeList;
    }

    /**
     * Each Formatted getter returns only what was set or deserialized; changing the raw amount or
     * date fields does not update it.
     */
    public String getSubRequestAmountFormatted() { return subRequestAmountFormatted; }
    public void setSubRequestAmountFormatted(String subRequestAmountFormatted) { this.subRequestAmountFormatted = subRequestAmountFormatted; }

    public String getTotalRequestAmountFormatted() { return totalRequestAmountFormatted; }
    public void setTotalRequestAmountFormatted(String totalRequestAmountFormatted) { this.totalRequestAmountFormatted = totalRequestAmountFormatted; }

    public String getFirstChequePayoffDateFormatted() { return firstChequePayoffDateFormatted; }
    public void setFirstChequePayoffDateFormatted(String firstChequePayoffDateFormatted) { this.firstChequePayoffDateFormatted = firstChequePayoffDateFormatted; }

    public String getLastChequePayoffDateFormatted() { return lastChequePayoffDateFormatted; }
    public void setLastChequePayoffDateFormatted(String lastChequePayoffDateFormatted) { this.lastChequePayoffDateFormatted = lastChequePayoffDateFormatted; }
}
