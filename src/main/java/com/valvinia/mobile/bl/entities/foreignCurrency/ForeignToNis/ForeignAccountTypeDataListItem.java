/*
 * Holds one account row of the foreign account list, filled by Gson from the JSON keys named in
 * each @SerializedName. Numeric amounts arrive as int fields, and each has a String twin holding
 * the server's display text. Nothing in the class derives one value from another or checks that
 * they agree, so any setter changes only its own field. A numeric key missing from the JSON leaves
 * its int at 0, while a missing text key leaves its String null.
 */
package com.valvinia.mobile.bl.entities.foreignCurrency.ForeignToNis;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ForeignAccountTypeDataListItem {

    /**
     * An int cannot tell a missing key from a real zero: both give 0. A JSON value with a
     * fraction, such as 12.5, or a value above 2147483647 cannot be read into an int and makes
     * Gson fail the whole parse.
     */
    @SerializedName("currentAccountLimitsAmount")
    @Expose
    private int currentAccountLimitsAmount;
    /**
     * Kept exactly as the server sent it; it is never rebuilt from currentAccountLimitsAmount, so
     * the two can differ if only one is set.
     */
    @SerializedName("formattedCurrentAccountLimitsAmount")
    @Expose
    private String formattedCurrentAccountLimitsAmount;
    /**
     * Held as an int here, while CurrencyCodeValues stores currencyCode as a String. Comparing the
     * two therefore needs a conversion first: Integer.toString(5) gives "5", which does not equal
     * a String "05".
     */
    @SerializedName("currencyCode")
    @Expose
    private int currencyCode;
    @SerializedName("detailedAccountTypeCode")
    @Expose
    private int detailedAccountTypeCode;
    @SerializedName("rateExerciseDescription")
    @Expose
    private String rateExerciseDescription;
    /**
     * A String, unlike the numeric currencyCode, so it must be compared with equals and not ==.
     */
    @SerializedName("currencySwiftCode")
    @Expose
    private String currencySwiftCode;
    @SerializedName("formattedRevaluatedCurrentBalance")
    @Expose
    private String formattedRevaluatedCurrentBalance;
    /**
     * Shares the int limits of currentAccountLimitsAmount: a missing key reads as 0, and a
     * fractional or oversized value fails the parse.
     */
    @SerializedName("currentBalance")
    @Expose
    private int currentBalance;
    @SerializedName("currentBalanceExchangeRateWayDescription")
    @Expose
    private String currentBalanceExchangeRateWayDescription;
    @SerializedName("formattedWithdrawalBalance")
    @Expose
    private String formattedWithdrawalBalance;
    /**
     * Stored separately from currentBalance; nothing here computes it from currentBalance or from
     * any rate field.
     */
    @SerializedName("revaluatedCurrentBalance")
    @Expose
    private int revaluatedCurrentBalance;
    @SerializedName("detailedAccountTypeLongDescription")
    @Expose
    private String detailedAccountTypeLongDescription;
    @SerializedName("currencyLongDescription")
    @Expose
    private String currencyLongDescription;
    /**
     * Paired with formattedWithdrawalBalance. Updating one of the two does not update the other.
     */
    @SerializedName("withdrawalBalance")
    @Expose
    private int withdrawalBalance;

    public void setCurrentAccountLimitsAmount(int currentAccountLimitsAmount) {
        this.currentAccountLimitsAmount = currentAccountLimitsAmount;
    }

    public int getCurrentAccountLimitsAmount() {
        return currentAccountLimitsAmount;
    }

    public void setFormattedCurrentAccountLimitsAmount(String formattedCurrentAccountLimitsAmount) {
        this.formattedCurrentAccountLimitsAmount = formattedCurrentAccountLimitsAmount;
    }

    public String getFormattedCurrentAccountLimitsAmount() {
        return formattedCurrentAccountLimitsAmount;
    }

    public void setCurrencyCode(int currencyCode) {
        this.currencyCode = currencyCode;
    }

    public int getCurrencyCode() {
        return currencyCode;
    }

    public void setDetailedAccountTypeCode(int detailedAccountTypeCode) {
        this.detailedAccountTypeCode = detailedAccountTypeCode;
    }

    public int getDetailedAccountTypeCode() {
        return detailedAccountTypeCode;
    }

    public void setRateExerciseDescription(String rateExerciseDescription) {
        this.rateExerciseDescription = rateExerciseDescription;
    }

    public String getRateExerciseDescription() {
        return rateExerciseDescription;
    }

    public void setCurrencySwiftCode(String currencySwiftCode) {
        this.currencySwiftCode = currencySwiftCode;
    }

    public String getCurrencySwiftCode() {
        return currencySwiftCode;
    }

    /**
     * Sets only the display text. If revaluatedCurrentBalance should match it, that field must be
     * set separately.
     */
    public void setFormattedRevaluatedCurrentBalance(String formattedRevaluatedCurrentBalance) {
        this.formattedRevaluatedCurrentBalance = formattedRevaluatedCurrentBalance;
    }

    public String getFormattedRevaluatedCurrentBalance() {
        return formattedRevaluatedCurrentBalance;
    }

    public void setCurrentBalance(int currentBalance) {
        this.currentBalance = currentBalance;
    }

    public int getCurrentBalance() {
        return currentBalance;
    }

    public void setCurrentBalanceExchangeRateWayDescription(String currentBalanceExchangeRateWayDescription) {
        this.currentBalanceExchangeRateWayDescription = currentBalanceExchangeRateWayDescription;
    }

    public String getCurrentBalanceExchangeRateWayDescription() {
        return currentBalanceExchangeRateWayDescription;
    }

    public void setFormattedWithdrawalBalance(String formattedWithdrawalBalance) {
        this.formattedWithdrawalBalance = formattedWithdrawalBalance;
    }

    public String getFormattedWithdrawalBalance() {
        return formattedWithdrawalBalance;
    }

    public void setRevaluatedCurrentBalance(int revaluatedCurrentBalance) {
        this.revaluatedCurrentBalance = revaluatedCurrentBalance;
    }

    public int getRevaluatedCurrentBalance() {
        return revaluatedCurrentBalance;
    }

    public void setDetailedAccountTypeLongDescription(String detailedAccountTypeLongDescription) {
        this.detailedAccountTypeLongDescription = detailedAccountTypeLongDescription;
    }

    public String getDetailedAccountTypeLongDescription() {
        return detailedAccountTypeLongDescription;
    }

    public void setCurrencyLongDescription(String currencyLongDescription) {
        this.currencyLongDescription = currencyLongDescription;
    }

    public String getCurrencyLongDescription() {
        return currencyLongDescription;
    }

    public void setWithdrawalBalance(int withdrawalBalance) {
        this.withdrawalBalance = withdrawalBalance;
    }

    /**
     * Returns 0 both when the key was absent and when the server sent a zero.
     */
    public int getWithdrawalBalance() {
        return withdrawalBalance;
    }
}
