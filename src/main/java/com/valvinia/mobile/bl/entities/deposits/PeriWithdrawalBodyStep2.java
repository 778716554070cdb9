/*
 * Holds five withdrawal request values set once by the constructor. No method here reads or
 * changes them afterwards, and the constructor stores each argument as given, null included.
 */
package com.valvinia.mobile.bl.entities.deposits;

public class PeriWithdrawalBodyStep2 {

    private String activityTypeCode;
    private String eventWithdrawalAmount;
    private String amountEntrySwitch;
    private String validityDate;
    private String productFreeText;

    public PeriWithdrawalBodyStep2(String activityTypeCode, String eventWithdrawalAmount, String amountEntrySwitch, String validityDate, String productFreeText) {
        this.activityTypeCode = activityTypeCode;
        this.eventWithdrawalAmount = eventWithdrawalAmount;
        this.amountEntrySwitch = amountEntrySwitch;
        this.validityDate = validityDate;
        this.productFreeText = productFreeText;
    }
}
