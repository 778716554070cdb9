/*
 * Holds one beneficiary record as a flat set of strings that Gson fills from, or writes to, JSON
 * whose keys match each @SerializedName. Every field is a String with a plain getter and setter,
 * so amounts, dates and codes arrive and leave exactly as text, and nothing here parses, checks or
 * derives them. Implementing ConnectorDataType adds the placeholder pair, which stores nothing.
 * Keys absent from the JSON leave their field null, so callers must treat any getter result as
 * possibly null.
 */
package com.valvinia.mobile.bl.entities.transfers;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.branotec.entities.core.ConnectorDataType;

public class Beneficiary implements ConnectorDataType {
    @Expose
    @SerializedName("accountName")
    private String accountName;
    @Expose
    @SerializedName("beneficiaryName")
    private String beneficiaryName;
    @Expose
    @SerializedName("beneficiaryNickNameCode")
    private String beneficiaryNickNameCode;
    @Expose
    @SerializedName("deliveryBeneficiaryCode")
    private String deliveryBeneficiaryCode;
    /**
     * The amount is kept as text, e.g. JSON "lastDeliveryAmount":"1500.00" is stored as "1500.00";
     * comparing or summing amounts needs a parse by the caller.
     */
    @Expose
    @SerializedName("lastDeliveryAmount")
    private String lastDeliveryAmount;
    @Expose
    @SerializedName("previousDeliveryDate")
    private String previousDeliveryDate;
    /**
     * Filled independently of previousDeliveryDate; nothing here converts one into the other, so
     * the two can disagree if only one is set.
     */
    @Expose
    @SerializedName("formattedPreviousDeliveryDate")
    private String formattedPreviousDeliveryDate;
    @Expose
    @SerializedName("bankName")
    private String bankName;


    /**
     * Bank, branch and account numbers stay strings, which keeps any leading zeros the JSON sends,
     * e.g. "012" is not turned into 12.
     */
    @Expose
    @SerializedName("deliveryBankNumber")
    private String deliveryBankNumber;
    @Expose
    @SerializedName("deliveryBranchNumber")
    private String deliveryBranchNumber;
    @Expose
    @SerializedName("deliveryAccountNumber")
    private String deliveryAccountNumber;
    @Expose
    @SerializedName("expirationCode")
    private String expirationCode;
    @Expose
    @SerializedName("expirationDate")
    private String expirationDate;
    /**
     * Like formattedPreviousDeliveryDate, this is held apart from expirationDate with no
     * conversion between the two.
     */
    @Expose
    @SerializedName("formattedExpirationDate")
    private String formattedExpirationDate;
    @Expose
    @SerializedName("deliveryAmountLimitationCode")
    private String deliveryAmountLimitationCode;
    /**
     * maxAmount and constantPartyMaxAmount are separate strings; no rule here ties either to
     * deliveryAmountLimitationCode, so any limit check belongs to the caller.
     */
    @Expose
    @SerializedName("maxAmount")
    private String maxAmount;
    @Expose
    @SerializedName("constantPartyMaxAmount")
    private String constantPartyMaxAmount;



    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getBeneficiaryName() {
        return beneficiaryName;
    }

    public void setBeneficiaryName(String beneficiaryName) {
        this.beneficiaryName = beneficiaryName;
    }

    public String getBeneficiaryNickNameCode() {
        return beneficiaryNickNameCode;
    }

    public void setBeneficiaryNickNameCode(String beneficiaryNickNameCode) {
        this.beneficiaryNickNameCode = beneficiaryNickNameCode;
    }

    public String getDeliveryBeneficiaryCode() {
        return deliveryBeneficiaryCode;
    }

    public void setDeliveryBeneficiaryCode(String deliveryBeneficiaryCode) {
        this.deliveryBeneficiaryCode = deliveryBeneficiaryCode;
    }

    public String getLastDeliveryAmount() {
        return lastDeliveryAmount;
    }

    public void setLastDeliveryAmount(String lastDeliveryAmount) {
        this.lastDeliveryAmount = lastDeliveryAmount;
    }

    public String getPreviousDeliveryDate() {
        return previousDeliveryDate;
    }

    public void setPreviousDeliveryDate(String previousDeliveryDate) {
        this.previousDeliveryDate = previousDeliveryDate;
    }

    public String getFormattedPreviousDeliveryDate() {
        return formattedPreviousDeliveryDate;
    }

    public void setFormattedPreviousDeliveryDate(String formattedPreviousDeliveryDate) {
        this.formattedPreviousDeliveryDate = formattedPreviousDeliveryDate;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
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

    public String getExpirationCode() {
        return expirationCode;
    }

    public void setExpirationCode(String expirationCode) {
        this.expirationCode = expirationCode;
    }

    public String getExpirationDate() {
        return expirationDate;
    }

    public void setExpirationDate(String expirationDate) {
        this.expirationDate = expirationDate;
    }

    public String getFormattedExpirationDate() {
        return formattedExpirationDate;
    }

    public void setFormattedExpirationDate(String formattedExpirationDate) {
        this.formattedExpirationDate = formattedExpirationDate;
    }

    public String getDeliveryAmountLimitationCode() {
        return deliveryAmountLimitationCode;
    }

    public void setDeliveryAmountLimitationCode(String deliveryAmountLimitationCode) {
        this.deliveryAmountLimitationCode = deliveryAmountLimitationCode;
    }

    public String getMaxAmount() {
        return maxAmount;
    }

    public void setMaxAmount(String maxAmount) {
        this.maxAmount = maxAmount;
    }

    public String getConstantPartyMaxAmount() {
        return constantPartyMaxAmount;
    }

    public void setConstantPartyMaxAmount(String constantPartyMaxAmount) {
        this.constantPartyMaxAmount = constantPartyMaxAmount;
    }

    /**
     * Always returns null, because setPlaceHolder keeps nothing; callers going through
     * ConnectorDataType get no placeholder from a Beneficiary.
     */
    @Override
    public String getPlaceHolder() {
        return null;
    }

    /**
     * Discards its argument: there is no field behind it, so a later getPlaceHolder still yields
     * null.
     */
    @Override
    public void setPlaceHolder(String placeHolder) {

    }
}
