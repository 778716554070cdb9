/*
 * Extends BnhpWizardRestResponseEntity with string fields that Gson maps by @SerializedName. It
 * has the same credited-account, amount, comment and delivery-date fields as CancelStep1, plus
 * execution date and time, delivery time, and a second bank, branch and account number without the
 * credited prefix. The two classes share no code, so a change to a JSON key they both use has to
 * be made in both. Every value stays the raw text from the JSON and is null when its key is
 * absent.
 */
package com.valvinia.mobile.bl.entities.transfers;

import com.valvinia.mobile.bl.entities.rest.BnhpWizardRestResponseEntity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CancelStep2 extends BnhpWizardRestResponseEntity {

    @Expose
    @SerializedName("creditedBankName")
    private String creditedBankName;
    /**
     * The amount is received text, e.g. "1,200.50" is stored unchanged; parsing and rounding are
     * left to callers.
     */
    @Expose
    @SerializedName("eventAmount")
    private String eventAmount;
    @Expose
    @SerializedName("partyComment")
    private String partyComment;
    @Expose
    @SerializedName("formattedDeliveryDate")
    private String formattedDeliveryDate;
    @Expose
    @SerializedName("deliveryDate")
    private String deliveryDate;
    /**
     * executingTime and deliveryTime are kept separate from their dates; nothing here joins a date
     * with its time, so a caller that wants one moment must combine them itself.
     */
    @Expose
    @SerializedName("executingTime")
    private String executingTime;
    @Expose
    @SerializedName("deliveryTime")
    private String deliveryTime;
    @Expose
    @SerializedName("creditedAccountNumber")
    private String creditedAccountNumber;
    @Expose
    @SerializedName("creditedAccountName")
    private String creditedAccountName;
    @Expose
    @SerializedName("beneficiaryName")
    private String beneficiaryName;
    /**
     * executingDate and formattedExecutingDate are both filled straight from the JSON and are
     * never converted into each other.
     */
    @Expose
    @SerializedName("executingDate")
    private String executingDate;
    @Expose
    @SerializedName("formattedExecutingDate")
    private String formattedExecutingDate;
    /**
     * accountNumber, bankNumber and branchNumber map to unprefixed JSON keys and are separate from
     * creditedAccountNumber, creditedBankNumber and creditedBranchNumber; each getter returns only
     * the value of its own key.
     */
    @Expose
    @SerializedName("accountNumber")
    private String accountNumber;
    @Expose
    @SerializedName("bankNumber")
    private String bankNumber;
    @Expose
    @SerializedName("branchNumber")
    private String branchNumber;
    /**
     * As strings, bank and branch numbers keep leading zeros, e.g. "009" stays "009" instead of
     * becoming 9.
     */
    @Expose
    @SerializedName("creditedBankNumber")
    private String creditedBankNumber;
    @Expose
    @SerializedName("creditedBranchNumber")
    private String creditedBranchNumber;

    public String getCreditedBankName() {
        return creditedBankName;
    }

    public void setCreditedBankName(String creditedBankName) {
        this.creditedBankName = creditedBankName;
    }

    public String getPartyComment() {
        return partyComment;
    }

    public void setPartyComment(String partyComment) {
        this.partyComment = partyComment;
    }

    public String getBranchNumber() {
        return branchNumber;
    }

    public void setBranchNumber(String branchNumber) {
        this.branchNumber = branchNumber;
    }

    public String getBankNumber() {
        return bankNumber;
    }

    public void setBankNumber(String bankNumber) {
        this.bankNumber = bankNumber;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public String getExecutingDate() {
        return executingDate;
    }

    public void setExecutingDate(String executingDate) {
        this.executingDate = executingDate;
    }

    public String getCreditedBankNumber() {
        return creditedBankNumber;
    }

    public void setCreditedBankNumber(String creditedBankNumber) {
        this.creditedBankNumber = creditedBankNumber;
    }

    public String getCreditedBranchNumber() {
        return creditedBranchNumber;
    }

    public void setCreditedBranchNumber(String creditedBranchNumber) {
        this.creditedBranchNumber = creditedBranchNumber;
    }

    public String getFormattedExecutingDate() {
        return formattedExecutingDate;
    }

    public void setFormattedExecutingDate(String formattedExecutingDate) {
        this.formattedExecutingDate = formattedExecutingDate;
    }

    public String getCreditedAccountNumber() {
        return creditedAccountNumber;
    }

    public void setCreditedAccountNumber(String creditedAccountNumber) {
        this.creditedAccountNumber = creditedAccountNumber;
    }

    public String getCreditedAccountName() {
        return creditedAccountName;
    }

    public void setCreditedAccountName(String creditedAccountName) {
        this.creditedAccountName = creditedAccountName;
    }

    public String getDeliveryDate() {
        return deliveryDate;
    }

    public void setDeliveryDate(String deliveryDate) {
        this.deliveryDate = deliveryDate;
    }

    public String getDeliveryTime() {
        return deliveryTime;
    }

    public void setDeliveryTime(String deliveryTime) {
        this.deliveryTime = deliveryTime;
    }

    public String getExecutingTime() {
        return executingTime;
    }

    public void setExecutingTime(String executingTime) {
        this.executingTime = executingTime;
    }

    public String getBeneficiaryName() {
        return beneficiaryName;
    }

    public void setBeneficiaryName(String beneficiaryName) {
        this.beneficiaryName = beneficiaryName;
    }

    public String getEventAmount() {
        return eventAmount;
    }

    public void setEventAmount(String eventAmount) {
        this.eventAmount = eventAmount;
    }

    public String getFormattedDeliveryDate() {
        return formattedDeliveryDate;
    }

    public void setFormattedDeliveryDate(String formattedDeliveryDate) {
        this.formattedDeliveryDate = formattedDeliveryDate;
    }
}
