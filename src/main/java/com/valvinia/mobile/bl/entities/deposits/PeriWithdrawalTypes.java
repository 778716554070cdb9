/*
 * Holds one withdrawal type option: description, code and amount-entry switch. The getters return
 * raw values, null included, and with no @SerializedName a Gson mapping matches the fields by
 * their Java names.
 */
package com.valvinia.mobile.bl.entities.deposits;

public class PeriWithdrawalTypes {

    private String activityTypeDescription;

    private String amountEntrySwitch;

    private String activityTypeCode;

    public String getActivityTypeCode() {
        return activityTypeCode;
    }

    public String getActivityTypeDescription() {
        return activityTypeDescription;
    }

    public String getAmountEntrySwitch() {
        return amountEntrySwitch;
    }

}
