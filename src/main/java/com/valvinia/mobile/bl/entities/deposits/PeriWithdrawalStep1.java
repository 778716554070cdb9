/*
 * Parses the first withdrawal step response: deposit id, product text, amounts and dates as
 * strings, plus a list of PeriWithdrawalTypes. The string getters pass values through unchanged,
 * so absent keys come back as null. The types-list getter never returns null.
 */
package com.valvinia.mobile.bl.entities.deposits;

import com.valvinia.mobile.bl.entities.rest.BnhpWizardRestResponseEntity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class PeriWithdrawalStep1 extends BnhpWizardRestResponseEntity {

    @Expose
    @SerializedName("depositSerialId")
    private String depositSerialId;

    @Expose
    @SerializedName("productFreeText")
    private String productFreeText;

    @Expose
    @SerializedName("formattedEventWithdrawalAmount")
    private String formattedEventWithdrawalAmount;

    @Expose
    @SerializedName("paymentDate")
    private String paymentDate;

    /**
     * The raw total and formattedRevaluedTotalAmount below are parsed separately; nothing here
     * derives one from the other.
     */
    @Expose
    @SerializedName("revaluedTotalAmount")
    private String revaluedTotalAmount;

    @Expose
    @SerializedName("formattedRevaluedTotalAmount")
    private String formattedRevaluedTotalAmount;

    @Expose
    @SerializedName("validityDate")
    private String validityDate;

    @Expose
    @SerializedName("formattedPaymentDate")
    private String formattedPaymentDate;

    @Expose
    @SerializedName("formattedValidityDate")
    private String formattedValidityDate;

    /**
     * Starts as an empty list, so an absent key leaves it empty when the object is built through
     * its constructor; a JSON null can still overwrite it, which the getter covers.
     */
    @Expose
    @SerializedName("withdrawalDepositTypes")
    private List<PeriWithdrawalTypes> withdrawalDepositTypes = new ArrayList<>();

    public String getDepositSerialId() {
        return depositSerialId;
    }

    public String getProductFreeText() {
        return productFreeText;
    }

    public String getFormattedEventWithdrawalAmount() {
        return formattedEventWithdrawalAmount;
    }

    public String getRevaluedTotalAmount() {
        return revaluedTotalAmount;
    }

    public String getFormattedRevaluedTotalAmount() {
        return formattedRevaluedTotalAmount;
    }

    public String getPaymentDate() {
        return paymentDate;
    }

    public String getValidityDate() {
        return validityDate;
    }

    public String getFormattedPaymentDate() {
        return formattedPaymentDate;
    }

    public String getFormattedValidityDate() {
        return formattedValidityDate;
    }

    /**
     * When the field is null this returns a new empty list on every call, so items added to that
     * list are lost; otherwise it returns the stored list itself.
     */
    public List<PeriWithdrawalTypes> getWithdrawalDepositTypes() { return withdrawalDepositTypes == null ? new ArrayList<>() : withdrawalDepositTypes; }

}
