/*
 * Parses the second withdrawal step response into seven strings, including amountEntrySwitch and
 * warningExistanceIndication. Every getter turns null into "", so callers can compare or show
 * values without null checks.
 */
package com.valvinia.mobile.bl.entities.deposits;

import com.valvinia.mobile.bl.entities.rest.BnhpWizardRestResponseEntity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PeriWithdrawalStep2 extends BnhpWizardRestResponseEntity {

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

    @Expose
    @SerializedName("formattedRevaluedTotalAmount")
    private String formattedRevaluedTotalAmount;

    /**
     * With null mapped to "", an absent key and an empty value read the same, so callers cannot
     * tell them apart.
     */
    public String getFormattedValidityDate() { return formattedValidityDate == null ? "" : formattedValidityDate; }

    public String getDepositSerialId() {   return depositSerialId == null ? "" : depositSerialId; }

    public String getFormattedEventWithdrawalAmount() { return  formattedEventWithdrawalAmount == null ? "" : formattedEventWithdrawalAmount; }

    public String getProductFreeText() {  return productFreeText == null ? "" : productFreeText; }

    /**
     * Compare this with equals on the returned string; it is never null, so "x".equals(...) and
     * getAmountEntrySwitch().equals(...) are both safe from NullPointerException.
     */
    public String getAmountEntrySwitch() { return amountEntrySwitch == null ? "" : amountEntrySwitch; }

    public String getWarningExistanceIndication() { return warningExistanceIndication == null ? "" : warningExistanceIndication; }

    public String getFormattedRevaluedTotalAmount() { return formattedRevaluedTotalAmount == null ? "" : formattedRevaluedTotalAmount; }

}
