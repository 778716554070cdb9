/*
 * Mutable holder for the fields of a request to send an SMS for a beneficiary transfer: recipient
 * name, event number, phone number parts, delivery bank, branch and account, and two string codes.
 * Values are set through the constructor and can be replaced through the setters; nothing is
 * validated, so any field may be null. The class has no serialization annotations, unlike the
 * response models here, so a reflective serializer would take its JSON keys from the field names,
 * and renaming a field would change the request.
 */
package com.valvinia.mobile.bl.entities.onelick;

public class OneClickSendSmsBody {
    private String beneficiaryName;
    /**
     * Kept as a String; this class never parses or checks it.
     */
    private String eventNumber;
    private String phoneNumber;
    private String phoneNumberPrefix;
    private String deliveryBankNumber;
    private String deliveryBranchNumber;
    private String deliveryAccountNumber;
    /**
     * Both codes are free-form strings whose accepted values are set by the receiving service, not
     * checked here.
     */
    private String deliveryAmountExceedingCode;
    private String futureEventSwitch;

    /**
     * All nine parameters are Strings, so swapped arguments still compile. Here the full number
     * comes before the prefix, while OneClickBeneficiaryItem takes the prefix first, so callers
     * mixing the two should check the order.
     */
    public OneClickSendSmsBody(String beneficiaryName, String eventNumber, String phoneNumber, String phoneNumberPrefix,
                               String deliveryBankNumber, String deliveryBranchNumber, String deliveryAccountNumber,
                               String deliveryAmountExceedingCode, String futureEventSwitch) {
        this.beneficiaryName = beneficiaryName;
        this.eventNumber = eventNumber;
        this.phoneNumber = phoneNumber;
        this.phoneNumberPrefix = phoneNumberPrefix;
        this.deliveryBankNumber = deliveryBankNumber;
        this.deliveryBranchNumber = deliveryBranchNumber;
        this.deliveryAccountNumber = deliveryAccountNumber;
        this.deliveryAmountExceedingCode = deliveryAmountExceedingCode;
        this.futureEventSwitch = futureEventSwitch;
    }

    /**
     * Getters return the stored value unchanged, including null; no "" substitution is done here.
     */
    public String getBeneficiaryName() {
        return beneficiaryName;
    }

    public void setBeneficiaryName(String beneficiaryName) {
        this.beneficiaryName = beneficiaryName;
    }

    public String getEventNumber() {
        return eventNumber;
    }

    public void setEventNumber(String eventNumber) {
        this.eventNumber = eventNumber;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getPhoneNumberPrefix() {
        return phoneNumberPrefix;
    }

    public void setPhoneNumberPrefix(String phoneNumberPrefix) {
        this.phoneNumberPrefix = phoneNumberPrefix;
    }

    public String getDeliveryBankNumber() {
        return deliveryBankNumber;
    }

    public void setDeliveryBankNumber(String deliveryBankNumber) {
        this.deliveryBankNumber = deliveryBankNumber;
    }

    public String getDeliveryBranchNumber() {
        return deliveryBranchNumber;
    }

    public void setDeliveryBranchNumber(String deliveryBranchNumber) {
        this.deliveryBranchNumber = deliveryBranchNumber;
    }

    public String getDeliveryAccountNumber() {
        return deliveryAccountNumber;
    }

    public void setDeliveryAccountNumber(String deliveryAccountNumber) {
        this.deliveryAccountNumber = deliveryAccountNumber;
    }

    public String getDeliveryAmountExceedingCode() {
        return deliveryAmountExceedingCode;
    }

    public void setDeliveryAmountExceedingCode(String deliveryAmountExceedingCode) {
        this.deliveryAmountExceedingCode = deliveryAmountExceedingCode;
    }

    public String getFutureEventSwitch() {
        return futureEventSwitch;
    }

    /**
     * Like every setter here, this replaces the value with no checks, so it can be changed after
     * construction and before the body is sent.
     */
    public void setFutureEventSwitch(String futureEventSwitch) {
        this.futureEventSwitch = futureEventSwitch;
    }

}
