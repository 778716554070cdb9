/*
 * Parses the third deposit step response into formatted strings and an interest list. Several Java
 * names differ from their JSON keys, so trace a value by its @SerializedName and not by its field
 * name. Every getter except the list and getFormattedValidityDateForDeposit maps null to "".
 */
package com.valvinia.mobile.bl.entities.deposits;

import com.valvinia.mobile.bl.entities.rest.BnhpWizardRestResponseEntity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PeriDepositStep3 extends BnhpWizardRestResponseEntity {

    @Expose
    @SerializedName("formattedDepositingAmount")
    private String formattedDepositingAmount;

    /**
     * Stored as formattedValidityDate but read from key formattedExecutingDateForMobile, the key
     * PeriDepositStep2 keeps under its own name.
     */
    @Expose
    @SerializedName("formattedExecutingDateForMobile")
    private String  formattedValidityDate;

    /**
     * The time text comes from key formattedCreateTimezone.
     */
    @Expose
    @SerializedName("formattedCreateTimezone")
    private String formattedValidityTime;

    @Expose
    @SerializedName("formattedPaymentDateForMobile")
    private String formattedPaymentDate;

    /**
     * Named fixedInterestRate, but filled from key formattedBaseInterestRate.
     */
    @Expose
    @SerializedName("formattedBaseInterestRate")
    private String fixedInterestRate;

    @Expose
    @SerializedName("depositInterestDataList")
    private List<DepositInterestDataList> depositInterestDataList;

    @Expose
    @SerializedName("formattedValidityDateForMobile")
    private String formattedValidityDateForDeposit;

    public String getFormattedDepositingAmount() {
        return formattedDepositingAmount == null ? "" : formattedDepositingAmount;
    }

    public String getFormattedValidityDate() {
        return formattedValidityDate == null ? "" : formattedValidityDate;
    }

    public String getFormattedValidityTime() {
        return formattedValidityTime == null ? "" : formattedValidityTime;
    }

    public String getFormattedPaymentDate() {
        return formattedPaymentDate == null ? "" : formattedPaymentDate;
    }

    public String getFixedInterestRate() {
        return fixedInterestRate == null ? "" : fixedInterestRate;
    }

    /**
     * Returns null when depositInterestDataList is absent from the response.
     */
    public List<DepositInterestDataList> getDepositInterestDataList() {
        return depositInterestDataList;
    }

    /**
     * The only string getter here without a null guard; it returns null when
     * formattedValidityDateForMobile is absent.
     */
    public String getFormattedValidityDateForDeposit() {
        return formattedValidityDateForDeposit;
    }
}
