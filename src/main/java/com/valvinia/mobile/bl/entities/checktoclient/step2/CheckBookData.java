/*
 * Holds the cheque-book order details that Gson reads from JSON, each private field bound to the
 * key in its @SerializedName. OrderChequeBooksStep2 carries one instance under the key
 * "checkBookData", and the nested metadata object adds per-field attributes through
 * CheckOrderStep2MetaData. Nothing is checked or converted: int keys missing from the JSON read
 * back as 0 and text keys as null, so callers must treat 0 as possibly "not sent". The getters and
 * setters only read and write the fields.
 */
package com.valvinia.mobile.bl.entities.checktoclient.step2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * No constructor is declared, so Gson and callers use the implicit no-arg one, and every field
 * starts at 0 or null.
 */
public class CheckBookData {
    /**
     * Codes are kept as int, so a JSON value with a fraction or beyond the int range makes Gson
     * fail the whole parse instead of storing it.
     */
    @SerializedName("chequebookTypeCode")
    @Expose
    private int chequebookTypeCode;
    /**
     * Each description is sent separately from its code, and nothing here keeps the two
     * consistent.
     */
    @SerializedName("chequebookTypeDescription")
    @Expose
    private String chequebookTypeDescription;
    /**
     * Kept as a raw int with no meaning applied here, so callers decide what a nonzero value
     * means.
     */
    @SerializedName("blockedUpdateIndication")
    @Expose
    private int blockedUpdateIndication;
    /**
     * No bound is checked, so 0 or a negative quantity is stored as sent.
     */
    @SerializedName("chequebookOrderedQuantity")
    @Expose
    private int chequebookOrderedQuantity;
    @SerializedName("chequeNegotiabilityTypeDescription")
    @Expose
    private String chequeNegotiabilityTypeDescription;
    @SerializedName("chequeNegotiabilityTypeCode")
    @Expose
    private int chequeNegotiabilityTypeCode;
    @SerializedName("branchName")
    @Expose
    private String branchName;
    /**
     * Separate from branchNumber further down: both come from the JSON, and neither is copied into
     * the other.
     */
    @SerializedName("deliveryBranchNumber")
    @Expose
    private int deliveryBranchNumber;
    /**
     * Held as an int, so any leading zeros that a displayed account number might need are not
     * kept.
     */
    @SerializedName("accountNumber")
    @Expose
    private int accountNumber;
    @SerializedName("deliveryAddressTypeCode")
    @Expose
    private int deliveryAddressTypeCode;
    @SerializedName("deliveryAddressTypeDescription")
    @Expose
    private String deliveryAddressTypeDescription;
    /**
     * Prefix and number are kept as two strings, so leading zeros survive, unlike in the int
     * fields.
     */
    @SerializedName("phoneNumberPrefix")
    @Expose
    private String phoneNumberPrefix;
    @SerializedName("phoneNumber")
    @Expose
    private String phoneNumber;
    /**
     * Has a getter but no setter, so only deserialization fills it. It is sent on its own rather
     * than built from phoneNumberPrefix and phoneNumber.
     */
    @SerializedName("formattedPhoneNumber")
    @Expose
    private String formattedPhoneNumber;
    @SerializedName("accountAddress")
    @Expose
    private String accountAddress;
    /**
     * This is one of two separate switches. The approval switch below is the one whose key
     * OrderChequeBookStep2Request also sends.
     */
    @SerializedName("smsSendingMessageDisplaySwitch")
    @Expose
    private int smsSendingMessageDisplaySwitch;
    @SerializedName("legalTextCode")
    @Expose
    private int legalTextCode;
    @SerializedName("smsSendingApprovalSwitch")
    @Expose
    private int smsSendingApprovalSwitch;
    @SerializedName("branchNumber")
    @Expose
    private int branchNumber;
    /**
     * Order time and date arrive already formatted as text, so no parsing or time-zone handling
     * happens here.
     */
    @SerializedName("formattedOrderTime")
    @Expose
    private String formattedOrderTime;
    @SerializedName("formattedOrderDateShort")
    @Expose
    private String formattedOrderDateShort;
    /**
     * Null when the JSON lacks a metadata key, so check it before calling getAttributes on it.
     */
    @SerializedName("metadata")
    @Expose
    private CheckOrderStep2MetaData metadata;

    /**
     * Returns the stored reference rather than a copy, so changes made through it alter this
     * object.
     */
    public CheckOrderStep2MetaData getMetadata() {
        return metadata;
    }

    public void setMetadata(CheckOrderStep2MetaData metadata) {
        this.metadata = metadata;
    }

    /**
     * 
     * @return
     *     The smsSendingMessageDisplaySwitch
     */
    public int getSmsSendingMessageDisplaySwitch() {
        return smsSendingMessageDisplaySwitch;
    }

    /**
     * 
     * @param smsSendingMessageDisplaySwitch
     *     The smsSendingMessageDisplaySwitch
     */
    public void setSmsSendingMessageDisplaySwitch(int smsSendingMessageDisplaySwitch) {
        this.smsSendingMessageDisplaySwitch = smsSendingMessageDisplaySwitch;
    }

    public String getChequebookTypeDescription() {
        return chequebookTypeDescription;
    }

    public void setChequebookTypeDescription(String chequebookTypeDescription) {
        this.chequebookTypeDescription = chequebookTypeDescription;
    }

    public int getChequebookOrderedQuantity() {
        return chequebookOrderedQuantity;
    }

    public void setChequebookOrderedQuantity(int chequebookOrderedQuantity) {
        this.chequebookOrderedQuantity = chequebookOrderedQuantity;
    }

    public String getChequeNegotiabilityTypeDescription() {
        return chequeNegotiabilityTypeDescription;
    }

    public void setChequeNegotiabilityTypeDescription(String chequeNegotiabilityTypeDescription) {
        this.chequeNegotiabilityTypeDescription = chequeNegotiabilityTypeDescription;
    }

    public int getChequeNegotiabilityTypeCode() {
        return chequeNegotiabilityTypeCode;
    }

    public void setChequeNegotiabilityTypeCode(int chequeNegotiabilityTypeCode) {
        this.chequeNegotiabilityTypeCode = chequeNegotiabilityTypeCode;
    }

    public String getBranchName() {
        return branchName;
    }

    public void setBranchName(String branchName) {
        this.branchName = branchName;
    }

    public int getDeliveryBranchNumber() {
        return deliveryBranchNumber;
    }

    public void setDeliveryBranchNumber(int deliveryBranchNumber) {
        this.deliveryBranchNumber = deliveryBranchNumber;
    }

    public int getAccountNumber() {
        return accountNumber;
    }

    public void setAccountNumber(int accountNumber) {
        this.accountNumber = accountNumber;
    }

    public int getChequebookTypeCode() {
        return chequebookTypeCode;
    }

    public void setBlockedUpdateIndication(int blockedUpdateIndication){
        this.blockedUpdateIndication = blockedUpdateIndication;
    }


    public int getBlockedUpdateIndication() {
        return blockedUpdateIndication;
    }

    public void setChequebookTypeCode(int chequebookTypeCode) {
        this.chequebookTypeCode = chequebookTypeCode;
    }

    public int getDeliveryAddressTypeCode() {
        return deliveryAddressTypeCode;
    }

    public void setDeliveryAddressTypeCode(int deliveryAddressTypeCode) {
        this.deliveryAddressTypeCode = deliveryAddressTypeCode;
    }

    public String getDeliveryAddressTypeDescription() {
        return deliveryAddressTypeDescription;
    }

    public void setDeliveryAddressTypeDescription(String deliveryAddressTypeDescription) {
        this.deliveryAddressTypeDescription = deliveryAddressTypeDescription;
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

    public String getAccountAddress() {
        return accountAddress;
    }

    public void setAccountAddress(String accountAddress) {
        this.accountAddress = accountAddress;
    }


    public int getLegalTextCode() {
        return legalTextCode;
    }

    public void setLegalTextCode(int legalTextCode) {
        this.legalTextCode = legalTextCode;
    }

    public int getSmsSendingApprovalSwitch() {
        return smsSendingApprovalSwitch;
    }

    public void setSmsSendingApprovalSwitch(int smsSendingApprovalSwitch) {
        this.smsSendingApprovalSwitch = smsSendingApprovalSwitch;
    }

    public int getBranchNumber() {
        return branchNumber;
    }

    public void setBranchNumber(int branchNumber) {
        this.branchNumber = branchNumber;
    }

    public String getFormattedOrderTime() {
        return formattedOrderTime;
    }

    public void setFormattedOrderTime(String formattedOrderTime) {
        this.formattedOrderTime = formattedOrderTime;
    }

    public String getFormattedOrderDateShort() {
        return formattedOrderDateShort;
    }

    public void setFormattedOrderDateShort(String formattedOrderDateShort) {
        this.formattedOrderDateShort = formattedOrderDateShort;
    }

    public String getFormattedPhoneNumber() {
        return formattedPhoneNumber;
    }

}
