/*
 * Parses a later deposit step response: five formatted strings and a list of
 * DepositInterestDataList entries come from JSON, while currentBalance is filled afterwards
 * through its setter. Every string getter returns "" for null, so callers can use the values
 * directly. The interest list getter has no such guard and yields null when the key is missing.
 */
package com.valvinia.mobile.bl.entities.deposits;

import com.valvinia.mobile.bl.entities.rest.BnhpWizardRestResponseEntity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PeriDepositStep2 extends BnhpWizardRestResponseEntity {

    @Expose
    @SerializedName("formattedDepositingAmount")
    private String formattedDepositingAmount;

    @Expose
    @SerializedName("formattedExecutingDateForMobile")
    private String formattedExecutingDateForMobile;

    @Expose
    @SerializedName("formattedPaymentDateForMobile")
    private String formattedPaymentDateForMobile;

    @Expose
    @SerializedName("formattedDailyInterestDepositRevaluedAmount")
    private String formattedDailyInterestDepositRevaluedAmount;

 @Expose
    @SerializedName("formattedValidityDateForMobile")
    private String formattedValidityDateForMobile;

 @Expose
    @SerializedName("depositInterestDataList")
    private List<DepositInterestDataList> depositInterestDataList;

 private String currentBalance;

    /**
     * May return null; unlike the string getters there is no empty default.
     */
    public List<DepositInterestDataList> getDepositInterestDataList() {
        return depositInterestDataList;
    }

    public String getFormattedExecutingDateForMobile() { return  formattedExecutingDateForMobile == null ? "" : formattedExecutingDateForMobile;}

    public String getFormattedDepositingAmount() {return formattedDepositingAmount == null ? "" : formattedDepositingAmount;};

    public String getFormattedPaymentDateForMobile() {return formattedPaymentDateForMobile == null ? "" : formattedPaymentDateForMobile;}

    public String getFormattedDailyInterestDepositRevaluedAmount() { return formattedDailyInterestDepositRevaluedAmount == null ? "" : formattedDailyInterestDepositRevaluedAmount;}

    public String getFormattedValidityDateForMobile() { return formattedValidityDateForMobile == null ? "" : formattedValidityDateForMobile; }

    public void setCurrentBalance(String currentBalance) {
        this.currentBalance = currentBalance;
    }

    public String getCurrentBalance() { return currentBalance == null ? "" : currentBalance; }

    /**
     * Lets code replace the parsed amount; a null passed here still reads back as "" through the
     * getter.
     */
    public void setFormattedDailyInterestDepositRevaluedAmount(String formattedDailyInterestDepositRevaluedAmount) {
        this.formattedDailyInterestDepositRevaluedAmount = formattedDailyInterestDepositRevaluedAmount;
    }
}
