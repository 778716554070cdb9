/*
 * Parses the first deposit step response into two formatted strings; each getter returns an empty
 * string instead of null.
 */
package com.valvinia.mobile.bl.entities.deposits;

import com.valvinia.mobile.bl.entities.rest.BnhpWizardRestResponseEntity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PeriDepositStep1 extends BnhpWizardRestResponseEntity {
    /**
     * The Java name drops the formatted prefix, but Gson fills it from the key
     * formattedDailyInterestDepositRevaluedAmount.
     */
    @Expose
    @SerializedName("formattedDailyInterestDepositRevaluedAmount")
    private String dailyInterestDepositRevaluedAmount;

    @Expose
    @SerializedName("formattedValidityDateForMobile")
    private String formattedValidityDateForMobile;

    public String getDailyInterestDepositRevaluedAmount() { return dailyInterestDepositRevaluedAmount == null ? "" : dailyInterestDepositRevaluedAmount;}

    public String getFormattedValidityDateForMobile() {return formattedValidityDateForMobile == null ? "" : formattedValidityDateForMobile;}

}
