/*
 * Describes, as strings, the credited account and the transfer amount, comment and delivery date
 * in a response type that extends BnhpWizardRestResponseEntity, adding these fields to whatever
 * that base declares. Gson maps each field from the JSON key given by its @SerializedName, and
 * each accessor only reads or writes one field. Values stay the raw text from the JSON and are
 * null when their key is absent.
 */
package com.valvinia.mobile.bl.entities.transfers;

import com.valvinia.mobile.bl.entities.rest.BnhpWizardRestResponseEntity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CancelStep1 extends BnhpWizardRestResponseEntity {

    /**
     * Credited bank, branch and account numbers are strings so leading zeros survive; together
     * with creditedBankName and creditedAccountName they describe the receiving account.
     */
    @Expose
    @SerializedName("creditedBankNumber")
    private String creditedBankNumber;
    /**
     * The amount is text as received, e.g. "250.00" stays "250.00"; there is no numeric type or
     * currency handling in this class.
     */
    @Expose
    @SerializedName("eventAmount")
    private String eventAmount;
    @Expose
    @SerializedName("partyComment")
    private String partyComment;
    /**
     * Set independently of deliveryDate; this class does not derive the formatted form, so each
     * value reflects only what the JSON supplied.
     */
    @Expose
    @SerializedName("formattedDeliveryDate")
    private String formattedDeliveryDate;
    @Expose
    @SerializedName("deliveryDate")
    private String deliveryDate;
    @Expose
    @SerializedName("creditedAccountName")
    private String creditedAccountName;
    @Expose
    @SerializedName("creditedAccountNumber")
    private String creditedAccountNumber;
    @Expose
    @SerializedName("creditedBankName")
    private String creditedBankName;
    @Expose
    @SerializedName("beneficiaryName")
    private String beneficiaryName;
    @Expose
    @SerializedName("creditedBranchNumber")
    private String creditedBranchNumber;

    public String getCreditedBankNumber() {
        return creditedBankNumber;
    }

    public void setCreditedBankNumber(String creditedBankNumber) {
        this.creditedBankNumber = creditedBankNumber;
    }

    public String getEventAmount() {
        return eventAmount;
    }

    public void setEventAmount(String eventAmount) {
        this.eventAmount = eventAmount;
    }

    public String getPartyComment() {
        return partyComment;
    }

    public void setPartyComment(String partyComment) {
        this.partyComment = partyComment;
    }

    public String getFormattedDeliveryDate() {
        return formattedDeliveryDate;
    }

    public void setFormattedDeliveryDate(String formattedDeliveryDate) {
        this.formattedDeliveryDate = formattedDeliveryDate;
    }

    public String getDeliveryDate() {
        return deliveryDate;
    }

    public void setDeliveryDate(String deliveryDate) {
        this.deliveryDate = deliveryDate;
    }

    public String getCreditedAccountName() {
        return creditedAccountName;
    }

    public void setCreditedAccountName(String creditedAccountName) {
        this.creditedAccountName = creditedAccountName;
    }

    public String getCreditedAccountNumber() {
        return creditedAccountNumber;
    }

    public void setCreditedAccountNumber(String creditedAccountNumber) {
        this.creditedAccountNumber = creditedAccountNumber;
    }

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

    public String getCreditedBranchNumber() {
        return creditedBranchNumber;
    }

    public void setCreditedBranchNumber(String creditedBranchNumber) {
        this.creditedBranchNumber = creditedBranchNumber;
    }
}
