/*
 * Gson model of one saved beneficiary as the server returns it, covering delivery account details,
 * phone number parts, expiry and previous-delivery data, and amount limits. Every field is a
 * String, including amounts and dates, and the server supplies both raw and preformatted variants
 * of some of them. There are no setters, so values come only from Gson filling the fields by
 * reflection.
 */
package com.valvinia.mobile.bl.entities.onelick;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Beneficiary {

    @SerializedName("deliveryAccountNumber")
    @Expose
    private String deliveryAccountNumber;
    @SerializedName("beneficiaryPhoneNumber")
    @Expose
    private String beneficiaryPhoneNumber;
    @SerializedName("expirationCode")
    @Expose
    private String expirationCode;
    @SerializedName("expirationDate")
    @Expose
    private String expirationDate;
    /**
     * The prefix is kept apart from beneficiaryPhoneNumber. OneClickBeneficiaryItem's constructor
     * takes the two parts separately and joins them.
     */
    @SerializedName("beneficiaryPhoneNumberPrefix")
    @Expose
    private String beneficiaryPhoneNumberPrefix;
    @SerializedName("accountName")
    @Expose
    private String accountName;
    @SerializedName("previousDeliveryDate")
    @Expose
    private String previousDeliveryDate;
    /**
     * The formatted variants are display strings from the server. Nothing here derives them from
     * the raw fields, so the two can disagree.
     */
    @SerializedName("formattedExpirationDate")
    @Expose
    private String formattedExpirationDate;
    @SerializedName("bankName")
    @Expose
    private String bankName;
    @SerializedName("formattedLastDeliveryAmountForMobile")
    @Expose
    private String formattedLastDeliveryAmountForMobile;
    @SerializedName("deliveryAmountLimitationCode")
    @Expose
    private String deliveryAmountLimitationCode;
    /**
     * Amount limits arrive as text; any comparison with an entered amount needs parsing first.
     */
    @SerializedName("maxAmount")
    @Expose
    private String maxAmount;
    @SerializedName("constantPartyMaxAmount")
    @Expose
    private String constantPartyMaxAmount;
    @SerializedName("deliveryBeneficiaryCode")
    @Expose
    private String deliveryBeneficiaryCode;
    @SerializedName("deliveryBankNumber")
    @Expose
    private String deliveryBankNumber;
    @SerializedName("beneficiaryNickNameCode")
    @Expose
    private String beneficiaryNickNameCode;
    @SerializedName("formattedPreviousDeliveryDate")
    @Expose
    private String formattedPreviousDeliveryDate;
    @SerializedName("beneficiaryName")
    @Expose
    private String beneficiaryName;
    @SerializedName("formattedPreviousDeliveryDateForMobile")
    @Expose
    private String formattedPreviousDeliveryDateForMobile;
    @SerializedName("deliveryBranchNumber")
    @Expose
    private String deliveryBranchNumber;
    @SerializedName("serviceCode")
    @Expose
    private String serviceCode;

    /**
     * Getters return the stored value as is, so an absent key gives null. OneClickBeneficiaryItem,
     * by contrast, maps null to "".
     */
    public String getServiceCode() {
        return serviceCode;
    }

    public String getAccountName() {
        return accountName;
    }

    public String getBeneficiaryName() {
        return beneficiaryName;
    }

    public String getBeneficiaryNickNameCode() {
        return beneficiaryNickNameCode;
    }

    public String getDeliveryBeneficiaryCode() {
        return deliveryBeneficiaryCode;
    }

    public String getFormattedLastDeliveryAmountForMobile() {
        return formattedLastDeliveryAmountForMobile;
    }

    public String getPreviousDeliveryDate() {
        return previousDeliveryDate;
    }

    public String getFormattedPreviousDeliveryDate() {
        return formattedPreviousDeliveryDate;
    }

    public String getFormattedPreviousDeliveryDateForMobile() {
        return formattedPreviousDeliveryDateForMobile;
    }

    public String getBankName() {
        return bankName;
    }

    public String getDeliveryBankNumber() {
        return deliveryBankNumber;
    }

    public String getDeliveryBranchNumber() {
        return deliveryBranchNumber;
    }

    public String getDeliveryAccountNumber() {
        return deliveryAccountNumber;
    }

    public String getExpirationCode() {
        return expirationCode;
    }

    public String getExpirationDate() {
        return expirationDate;
    }

    public String getFormattedExpirationDate() {
        return formattedExpirationDate;
    }

    public String getDeliveryAmountLimitationCode() {
        return deliveryAmountLimitationCode;
    }

    public String getMaxAmount() {
        return maxAmount;
    }

    public String getConstantPartyMaxAmount() {
        return constantPartyMaxAmount;
    }

    public String getBeneficiaryPhoneNumberPrefix() {
        return beneficiaryPhoneNumberPrefix;
    }

    public String getBeneficiaryPhoneNumber() {
        return beneficiaryPhoneNumber;
    }

}
