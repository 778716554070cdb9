/*
 * Parses the third withdrawal step response: the same deposit, amount and switch fields as
 * PeriWithdrawalStep2 plus an executing date and time. Unlike PeriWithdrawalStep2, no getter here
 * guards against null. Each returns null when its key is missing, so callers must check before
 * use.
 */
package com.valvinia.mobile.bl.entities.deposits;

import com.valvinia.mobile.bl.entities.rest.BnhpWizardRestResponseEntity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PeriWithdrawalStep3 extends BnhpWizardRestResponseEntity {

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
    @SerializedName("warningExistanceIndication")
    private String warningExistanceIndication;

    @Expose
    @SerializedName("amountEntrySwitch")
    private String amountEntrySwitch;

    @Expose
    @SerializedName("formattedValidityDate")
    private String formattedValidityDate;

    /**
     * The executing date and time arrive as two separate formatted strings; nothing here joins
     * them.
     */
    @Expose
    @SerializedName("formattedExecutingDate")
    private String formattedExecutingDate;

    @Expose
    @SerializedName("formattedExecutingTime")
    private String formattedExecutingTime;


    /**
     * Returns null rather than "" when the amount is missing.
     */
    public String getFormattedEventWithdrawalAmount() { return formattedEventWithdrawalAmount; }

    public String getDepositSerialId() {
        return depositSerialId;
    }

    public String getAmountEntrySwitch() {
        return amountEntrySwitch;
    }

    public String getProductFreeText() {
        return productFreeText;
    }

    public String getWarningExistanceIndication() {
        return warningExistanceIndication;
    }

    public String getFormattedValidityDate() {return formattedValidityDate;}

    public String getFormattedExecutingDate() { return  formattedExecutingDate;  }

    public String getFormattedExecutingTime() { return  formattedExecutingTime; }

}
