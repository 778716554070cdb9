/*
 * Models another wizard response in which every field is a plain string bound by Gson from the
 * JSON key of the same name, with plain getters and setters and no derived logic. Unlike
 * TransferStep1, creditedBankNumber and phoneNumberPrefix here are single strings rather than
 * option objects. Its credited-account, branch, date, amount, comment and phone fields have the
 * same names as the fields of TransferStep2Body.
 */
package com.valvinia.mobile.bl.entities.transfers;

import com.valvinia.mobile.bl.entities.rest.BnhpWizardRestResponseEntity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TransferStep2 extends BnhpWizardRestResponseEntity {

    @SerializedName("creditedBankName")
    @Expose
    private String creditedBankName;

    @SerializedName("beneficiaryName")
    @Expose
    private String beneficiaryName;

    @SerializedName("creditedAccountName")
    @Expose
    private String creditedAccountName;

    /**
     * A single bank code string, although TransferStep1 binds the same JSON key to an object with
     * a list of options.
     */
    @SerializedName("creditedBankNumber")
    @Expose
    private String creditedBankNumber;

    /**
     * Kept as text; this class assigns no meaning to its values.
     */
    @SerializedName("futureEventSwitch")
    @Expose
    private String futureEventSwitch;


    @SerializedName("creditedAccountNumber")
    @Expose
    private String creditedAccountNumber;

    /**
     * Raw date string exactly as received; it is not parsed here.
     */
    @SerializedName("deliveryDate")
    @Expose
    private String deliveryDate;

    /**
     * Received separately from deliveryDate rather than derived from it, so setting one does not
     * update the other.
     */
    @SerializedName("formattedDeliveryDate")
    @Expose
    private String formattedDeliveryDate;

    @SerializedName("currentBalance")
    @Expose
    private String currentBalance;

    /**
     * Stored as a code string; nothing in this class evaluates it.
     */
    @SerializedName("deliveryAmountExceedingCode")
    @Expose
    private String deliveryAmountExceedingCode;

    /**
     * The amount stays a string, so its precision and formatting are whatever the server sends,
     * with no numeric parsing here.
     */
    @SerializedName("eventAmount")
    @Expose
    private String eventAmount;

    /**
     * A single prefix string here, unlike the prefix object with options in TransferStep1.
     */
    @SerializedName("phoneNumberPrefix")
    @Expose
    private String phoneNumberPrefix;

    @SerializedName("phoneNumber")
    @Expose
    private String phoneNumber;

    @SerializedName("creditedBranchNumber")
    @Expose
    private String creditedBranchNumber;

    @SerializedName("partyComment")
    @Expose
    private String partyComment;

    public String getCreditedBankName() {
        return creditedBankName;
    }

    public void setCreditedBankName(String creditedBankName) {
        this.creditedBankName = creditedBankName;
    }

    public String getBeneficiaryName() {
        return beneficiaryName;
    }

    public void setBeneficiaryName(String beneficiaryName) {
        this.beneficiaryName = beneficiaryName;
    }

    public String getCreditedAccountName() {
        return creditedAccountName;
    }

    public void setCreditedAccountName(String creditedAccountName) {
        this.creditedAccountName = creditedAccountName;
    }

    public String getPartyComment() {
        return partyComment;
    }

    public void setPartyComment(String partyComment) {
        this.partyComment = partyComment;
    }

    public String getCreditedBankNumber() {
        return creditedBankNumber;
    }

    public void setCreditedBankNumber(String creditedBankNumber) {
        this.creditedBankNumber = creditedBankNumber;
    }

    public String getFutureEventSwitch() {
        return futureEventSwitch;
    }

    public void setFutureEventSwitch(String futureEventSwitch) {
        this.futureEventSwitch = futureEventSwitch;
    }

    public String getPhoneNumberPrefix() {
        return phoneNumberPrefix;
    }

    public void setPhoneNumberPrefix(String phoneNumberPrefix) {
        this.phoneNumberPrefix = phoneNumberPrefix;
    }

    public String getDeliveryDate() {
        return deliveryDate;
    }

    public void setDeliveryDate(String deliveryDate) {
        this.deliveryDate = deliveryDate;
    }

    public String getCurrentBalance() {
        return currentBalance;
    }

    /**
     * Despite its parameter name, this writes the currentBalance field that getCurrentBalance
     * returns.
     */
    public void setCurrentBalance(String expectedCurrentBalance) {
        this.currentBalance = expectedCurrentBalance;
    }

    public String getCreditedAccountNumber() {
        return creditedAccountNumber;
    }

    public void setCreditedAccountNumber(String creditedAccountNumber) {
        this.creditedAccountNumber = creditedAccountNumber;
    }

    public String getDeliveryAmountExceedingCode() {
        return deliveryAmountExceedingCode;
    }

    public void setDeliveryAmountExceedingCode(String deliveryAmountExceedingCode) {
        this.deliveryAmountExceedingCode = deliveryAmountExceedingCode;
    }

    public String getCreditedBranchNumber() {
        return creditedBranchNumber;
    }

    public void setCreditedBranchNumber(String creditedBranchNumber) {
        this.creditedBranchNumber = creditedBranchNumber;
    }

    public String getEventAmount() {
        return eventAmount;
    }

    public void setEventAmount(String eventAmount) {
        this.eventAmount = eventAmount;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getFormattedDeliveryDate() {
        return formattedDeliveryDate;
    }

    public void setFormattedDeliveryDate(String formattedDeliveryDate) {
        this.formattedDeliveryDate = formattedDeliveryDate;
    }

}
