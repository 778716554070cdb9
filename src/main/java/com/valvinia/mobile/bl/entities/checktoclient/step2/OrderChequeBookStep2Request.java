/*
 * Carries the body of a cheque-book order request, which Gson turns into JSON with each field
 * named by its @SerializedName. Callers build it in one call through the nine-argument
 * constructor. Fields can be changed later through the setters or directly, since the fields are
 * public and both paths reach the same state. Several keys match fields of CheckBookData, such as
 * chequebookTypeCode, deliveryBranchNumber and smsSendingApprovalSwitch, so values read from that
 * response can be passed straight in. deliveryBankNumber has no match there.
 */
package com.valvinia.mobile.bl.entities.checktoclient.step2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OrderChequeBookStep2Request {

    @Expose
    @SerializedName("chequebookTypeCode")
    public int chequebookTypeCode;
    @Expose
    @SerializedName("chequebookOrderedQuantity")
    public int chequebookOrderedQuantity;
    @Expose
    @SerializedName("deliveryBankNumber")
    public int deliveryBankNumber;
    @Expose
    @SerializedName("deliveryBranchNumber")
    public int deliveryBranchNumber;
    @Expose
    @SerializedName("chequeNegotiabilityTypeCode")
    public int chequeNegotiabilityTypeCode;
    @Expose
    @SerializedName("deliveryAddressTypeCode")
    public int deliveryAddressTypeCode;
    /**
     * The approval switch is sent as an int, the same type CheckBookData reads it back as.
     */
    @Expose
    @SerializedName("smsSendingApprovalSwitch")
    public int smsSendingApprovalSwitch;
    /**
     * Phone prefix and number go as two separate strings. With Gson's default settings a null one
     * is left out of the JSON rather than written as null.
     */
    @Expose
    @SerializedName("phoneNumberPrefix")
    public String phoneNumberPrefix;
    @Expose
    @SerializedName("phoneNumber")
    public String phoneNumber;

    /**
     * Seven of the nine parameters are int, so swapped arguments still compile, and the order must
     * be matched exactly. For example, a quantity of 2 lands in chequebookOrderedQuantity only
     * when it is the second argument; given third, it would be sent as deliveryBankNumber.
     */
    public OrderChequeBookStep2Request(int chequebookTypeCode, int chequebookOrderedQuantity, int deliveryBankNumber, int deliveryBranchNumber, int chequeNegotiabilityTypeCode, int deliveryAddressTypeCode, int smsSendingApprovalSwitch, String phoneNumberPrefix, String phoneNumber) {

        this.chequebookTypeCode = chequebookTypeCode;
        this.chequebookOrderedQuantity = chequebookOrderedQuantity;
        this.deliveryBankNumber = deliveryBankNumber;
        this.deliveryBranchNumber = deliveryBranchNumber;
        this.chequeNegotiabilityTypeCode = chequeNegotiabilityTypeCode;
        this.deliveryAddressTypeCode = deliveryAddressTypeCode;
        this.smsSendingApprovalSwitch = smsSendingApprovalSwitch;
        this.phoneNumberPrefix = phoneNumberPrefix;
        this.phoneNumber = phoneNumber;
    }

    public int getChequebookTypeCode() {
        return chequebookTypeCode;
    }

    public void setChequebookTypeCode(int chequebookTypeCode) {
        this.chequebookTypeCode = chequebookTypeCode;
    }

    public int getChequebookOrderedQuantity() {
        return chequebookOrderedQuantity;
    }

    public void setChequebookOrderedQuantity(int chequebookOrderedQuantity) {
        this.chequebookOrderedQuantity = chequebookOrderedQuantity;
    }

    public int getDeliveryBankNumber() {
        return deliveryBankNumber;
    }

    public void setDeliveryBankNumber(int deliveryBankNumber) {
        this.deliveryBankNumber = deliveryBankNumber;
    }

    public int getDeliveryBranchNumber() {
        return deliveryBranchNumber;
    }

    public void setDeliveryBranchNumber(int deliveryBranchNumber) {
        this.deliveryBranchNumber = deliveryBranchNumber;
    }

    public int getChequeNegotiabilityTypeCode() {
        return chequeNegotiabilityTypeCode;
    }

    public void setChequeNegotiabilityTypeCode(int chequeNegotiabilityTypeCode) {
        this.chequeNegotiabilityTypeCode = chequeNegotiabilityTypeCode;
    }

    public int getDeliveryAddressTypeCode() {
        return deliveryAddressTypeCode;
    }

    public void setDeliveryAddressTypeCode(int deliveryAddressTypeCode) {
        this.deliveryAddressTypeCode = deliveryAddressTypeCode;
    }

    public int getSmsSendingApprovalSwitch() {
        return smsSendingApprovalSwitch;
    }

    public void setSmsSendingApprovalSwitch(int smsSendingApprovalSwitch) {
        this.smsSendingApprovalSwitch = smsSendingApprovalSwitch;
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
}
