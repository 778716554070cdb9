/*
 * Describes one chequebook entry as Gson fills it from JSON, combining nested
 * CheckOrderStep1MetaData, PhoneNumberPrefix and DeliveryAddressTypeCode objects with String
 * codes, quantities and texts. Setters store values exactly as given, and fifteen of the String
 * getters call trim() on each read, so padding in the stored value never reaches callers of those
 * getters. Those trimming getters require a non-null field: a key missing from the JSON leaves the
 * field null, and the getter then throws NullPointerException. The remaining getters return their
 * fields untouched, null included.
 */
package com.valvinia.mobile.bl.entities.checktoclient.step1;

import com.valvinia.mobile.bl.entities.digitalCheck.PhoneNumberPrefix;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * No constructor is declared, so a new instance has every field null, and calling a trimming
 * getter before its field is set throws.
 */
public class Chequebook {
    /**
     * Gson deserializes this nested object with that type's own field mapping, and the getter
     * returns it without checks.
     */
    @SerializedName("metadata")
    @Expose
    private CheckOrderStep1MetaData metadata;
    @SerializedName("serviceCode")
    @Expose
    private String serviceCode;
    @SerializedName("comment")
    @Expose
    private String comment;
    @SerializedName("branchName")
    @Expose
    private String branchName;
    @SerializedName("chequebookTypeCode")
    @Expose
    private String chequebookTypeCode;
    /**
     * The quantity is kept as a String. getChequebookOrderedQuantity trims it, so " 2 " comes back
     * as "2", which Integer.parseInt accepts, while the untrimmed " 2 " would make parseInt throw
     * NumberFormatException.
     */
    @SerializedName("chequebookOrderedQuantity")
    @Expose
    private String chequebookOrderedQuantity;
    @SerializedName("blockedUpdateIndication")
    @Expose
    private String blockedUpdateIndication;
    @SerializedName("chequeNegotiabilityTypeCode")
    @Expose
    private String chequeNegotiabilityTypeCode;
    @SerializedName("chequeNegotiabilityTypeDescription")
    @Expose
    private String chequeNegotiabilityTypeDescription;
    @SerializedName("chequeNegotiabilityLimitationUpdatingIndication")
    @Expose
    private String chequeNegotiabilityLimitationUpdatingIndication;
    @SerializedName("deliveryBranchNumber")
    @Expose
    private String deliveryBranchNumber;
    /**
     * The maximum quantity is also a String and is trimmed on read in the same way, so it needs
     * the same parsing care.
     */
    @SerializedName("chequebookMaxOrderQuantity")
    @Expose
    private String chequebookMaxOrderQuantity;
    @SerializedName("chequebookTypeDescription")
    @Expose
    private String chequebookTypeDescription;
    @SerializedName("accountAddress")
    @Expose
    private String accountAddress;
    @SerializedName("smsSendingApprovalSwitch")
    @Expose
    private String smsSendingApprovalSwitch;
    @SerializedName("phoneNumberPrefix")
    @Expose
    private PhoneNumberPrefix phoneNumberPrefix;
    /**
     * Declared as Object, so Gson stores whatever the JSON held: a string stays a String, a number
     * becomes a Double (123 becomes 123.0), and null stays null.
     */
    @SerializedName("phoneNumber")
    @Expose
    private Object phoneNumber;
    @SerializedName("legalTextCode")
    @Expose
    private String legalTextCode;
    @SerializedName("deliveryAddressTypeCode")
    @Expose
    private DeliveryAddressTypeCode deliveryAddressTypeCode;
    /**
     * Unlike most String fields here, its getter does not trim.
     */
    @SerializedName("deliveryBankNumber")
    @Expose
    private String deliveryBankNumber;
    @SerializedName("formattedMyBranchDescription")
    @Expose
    private String formattedMyBranchDescription;
    /**
     * The annotations bind to the field below despite the blank lines, so this field maps to the
     * smsSendingMessageDisplaySwitch key like the others.
     */
    @SerializedName("smsSendingMessageDisplaySwitch")
    @Expose


    private String smsSendingMessageDisplaySwitch;

    public CheckOrderStep1MetaData getMetadata() {
        return metadata;
    }

    public void setMetadata(CheckOrderStep1MetaData metadata) {
        this.metadata = metadata;
    }

    /**
     *
     * @return
     * The serviceCode
     */
    public String getServiceCode() {
        // Trims on every read and throws NullPointerException if serviceCode is null, for instance
        // when the JSON lacked the key.
        return serviceCode.trim();
    }

    /**
     *
     * @param serviceCode
     * The serviceCode
     */
    public void setServiceCode(String serviceCode) {
        // Stores the value untrimmed. A later get returns a trimmed copy while the field keeps the
        // spaces, so serializing this object back to JSON writes the padded value.
        this.serviceCode = serviceCode;
    }

    /**
     *
     * @return
     * The comment
     */
    public String getComment() {
        return comment.trim();
    }

    /**
     *
     * @param comment
     * The comment
     */
    public void setComment(String comment) {
        this.comment = comment;
    }

    /**
     *
     * @return
     * The branchName
     */
    public String getBranchName() {
        return branchName.trim();
    }

    /**
     *
     * @param branchName
     * The branchName
     */
    public void setBranchName(String branchName) {
        this.branchName = branchName;
    }

    /**
     *
     * @return
     * The chequebookTypeCode
     */
    public String getChequebookTypeCode() {
        return chequebookTypeCode.trim();
    }

    /**
     *
     * @param chequebookTypeCode
     * The chequebookTypeCode
     */
    public void setChequebookTypeCode(String chequebookTypeCode) {
        this.chequebookTypeCode = chequebookTypeCode;
    }

    /**
     *
     * @return
     * The chequebookOrderedQuantity
     */
    public String getChequebookOrderedQuantity() {
        return chequebookOrderedQuantity.trim();
    }

    /**
     *
     * @param chequebookOrderedQuantity
     * The chequebookOrderedQuantity
     */
    public void setChequebookOrderedQuantity(String chequebookOrderedQuantity) {
        this.chequebookOrderedQuantity = chequebookOrderedQuantity;
    }

    /**
     *
     * @return
     * The blockedUpdateIndication
     */
    public String getBlockedUpdateIndication() {
        return blockedUpdateIndication.trim();
    }

    /**
     *
     * @param blockedUpdateIndication
     * The blockedUpdateIndication
     */
    public void setBlockedUpdateIndication(String blockedUpdateIndication) {
        this.blockedUpdateIndication = blockedUpdateIndication;
    }

    /**
     *
     * @return
     * The chequeNegotiabilityTypeCode
     */
    public String getChequeNegotiabilityTypeCode() {
        return chequeNegotiabilityTypeCode.trim();
    }

    /**
     *
     * @param chequeNegotiabilityTypeCode
     * The chequeNegotiabilityTypeCode
     */
    public void setChequeNegotiabilityTypeCode(String chequeNegotiabilityTypeCode) {
        this.chequeNegotiabilityTypeCode = chequeNegotiabilityTypeCode;
    }

    /**
     *
     * @return
     * The chequeNegotiabilityTypeDescription
     */
    public String getChequeNegotiabilityTypeDescription() {
        return chequeNegotiabilityTypeDescription.trim();
    }

    /**
     *
     * @param chequeNegotiabilityTypeDescription
     * The chequeNegotiabilityTypeDescription
     */
    public void setChequeNegotiabilityTypeDescription(String chequeNegotiabilityTypeDescription) {
        this.chequeNegotiabilityTypeDescription = chequeNegotiabilityTypeDescription;
    }

    /**
     *
     * @return
     * The chequeNegotiabilityLimitationUpdatingIndication
     */
    public String getChequeNegotiabilityLimitationUpdatingIndication() {
        return chequeNegotiabilityLimitationUpdatingIndication.trim();
    }

    /**
     *
     * @param chequeNegotiabilityLimitationUpdatingIndication
     * The chequeNegotiabilityLimitationUpdatingIndication
     */
    public void setChequeNegotiabilityLimitationUpdatingIndication(String chequeNegotiabilityLimitationUpdatingIndication) {
        this.chequeNegotiabilityLimitationUpdatingIndication = chequeNegotiabilityLimitationUpdatingIndication;
    }

    /**
     *
     * @return
     * The deliveryBranchNumber
     */
    public String getDeliveryBranchNumber() {
        // The branch number is a String, so trimming keeps " 12" and "12" from comparing as
        // different values.
        return deliveryBranchNumber.trim();
    }

    /**
     *
     * @param deliveryBranchNumber
     * The deliveryBranchNumber
     */
    public void setDeliveryBranchNumber(String deliveryBranchNumber) {
        this.deliveryBranchNumber = deliveryBranchNumber;
    }

    /**
     *
     * @return
     * The chequebookMaxOrderQuantity
     */
    public String getChequebookMaxOrderQuantity() {
        return chequebookMaxOrderQuantity.trim();
    }

    /**
     *
     * @param chequebookMaxOrderQuantity
     * The chequebookMaxOrderQuantity
     */
    public void setChequebookMaxOrderQuantity(String chequebookMaxOrderQuantity) {
        this.chequebookMaxOrderQuantity = chequebookMaxOrderQuantity;
    }

    /**
     *
     * @return
     * The chequebookTypeDescription
     */
    public String getChequebookTypeDescription() {
        return chequebookTypeDescription.trim();
    }

    /**
     *
     * @param chequebookTypeDescription
     * The chequebookTypeDescription
     */
    public void setChequebookTypeDescription(String chequebookTypeDescription) {
        this.chequebookTypeDescription = chequebookTypeDescription;
    }

    /**
     *
     * @return
     * The accountAddress
     */
    public String getAccountAddress() {
        return accountAddress.trim();
    }

    /**
     *
     * @param accountAddress
     * The accountAddress
     */
    public void setAccountAddress(String accountAddress) {
        this.accountAddress = accountAddress;
    }

    /**
     *
     * @return
     * The smsSendingApprovalSwitch
     */
    public String getSmsSendingApprovalSwitch() {
        return smsSendingApprovalSwitch.trim();
    }

    /**
     *
     * @param smsSendingApprovalSwitch
     * The smsSendingApprovalSwitch
     */
    public void setSmsSendingApprovalSwitch(String smsSendingApprovalSwitch) {
        this.smsSendingApprovalSwitch = smsSendingApprovalSwitch;
    }

    /**
     *
     * @return
     * The phoneNumberPrefix
     */
    public PhoneNumberPrefix getPhoneNumberPrefix() {
        // Returned without a trim or null check, because the field is an object rather than a
        // String.
        return phoneNumberPrefix;
    }

    /**
     *
     * @param phoneNumberPrefix
     * The phoneNumberPrefix
     */
    public void setPhoneNumberPrefix(PhoneNumberPrefix phoneNumberPrefix) {
        this.phoneNumberPrefix = phoneNumberPrefix;
    }

    /**
     *
     * @return
     * The phoneNumber
     */
    public Object getPhoneNumber() {
        // Returns Object, so the caller must check the runtime type: a String set through either
        // setter and a Double from a JSON number both end up here.
        return phoneNumber;
    }

    /**
     *
     * @param phoneNumber
     * The phoneNumber
     */
    public void setPhoneNumber(String phoneNumber) {
        // Overload resolution picks this method when the argument's static type is String,
        // including a bare null literal, because String is more specific than Object. Both
        // overloads write the same field.
        this.phoneNumber = phoneNumber;
    }

    /**
     *
     * @return
     * The legalTextCode
     */
    public String getLegalTextCode() {
        return legalTextCode.trim();
    }

    /**
     *
     * @param legalTextCode
     * The legalTextCode
     */
    public void setLegalTextCode(String legalTextCode) {
        this.legalTextCode = legalTextCode;
    }

    /**
     *
     * @return
     * The deliveryAddressTypeCode
     */
    public DeliveryAddressTypeCode getDeliveryAddressTypeCode() {
        return deliveryAddressTypeCode;
    }

    /**
     *
     * @param deliveryAddressTypeCode
     * The deliveryAddressTypeCode
     */
    public void setDeliveryAddressTypeCode(DeliveryAddressTypeCode deliveryAddressTypeCode) {
        this.deliveryAddressTypeCode = deliveryAddressTypeCode;
    }

    /**
     *
     * @return
     * The deliveryBankNumber
     */
    public String getDeliveryBankNumber() {
        // Returned untrimmed, and null passes through without an exception, unlike the trimming
        // getters above.
        return deliveryBankNumber;
    }

    /**
     *
     * @param deliveryBankNumber
     * The deliveryBankNumber
     */
    public void setDeliveryBankNumber(String deliveryBankNumber) {
        this.deliveryBankNumber = deliveryBankNumber;
    }

    /**
     *
     * @return
     * The smsSendingMessageDisplaySwitch
     */
    public String getSmsSendingMessageDisplaySwitch() {
        // Returned untrimmed and may be null.
        return smsSendingMessageDisplaySwitch;
    }

    /**
     *
     * @param smsSendingMessageDisplaySwitch
     * The smsSendingMessageDisplaySwitch
     */
    public void setSmsSendingMessageDisplaySwitch(String smsSendingMessageDisplaySwitch) {
        this.smsSendingMessageDisplaySwitch = smsSendingMessageDisplaySwitch;
    }

    /**
     * This Object overload is used when the argument's static type is not String. It accepts any
     * value, which getPhoneNumber then returns as Object.
     */
    public void setPhoneNumber(Object phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    /**
     * This field has no matching setter, so it only gets a value through Gson reflection. It is
     * returned untrimmed, and it is null when the key was absent.
     */
    public String getFormattedMyBranchDescription() {
        return formattedMyBranchDescription;
    }
}
