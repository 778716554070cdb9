/*
 * Holds one parsed deposits-status response: two DepositEntity lists and a nested totals object,
 * filled by Gson from the JSON keys named in each @SerializedName, on top of whatever its base
 * class BnhpWizardRestResponseEntity parses. The outer getters return the parsed references as
 * they are, so a key missing from the response reaches callers as null. The nested totals type
 * keeps each amount twice, once as a raw string and once as a formatted string. Only its short
 * validity-date getter turns null into an empty string.
 */
package com.valvinia.mobile.bl.entities.deposits;

import com.valvinia.mobile.bl.entities.rest.BnhpWizardRestResponseEntity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The outer class has no setters, so after parsing its lists and totals can change only through
 * the objects its getters hand out.
 */
public class DepositsStatus extends BnhpWizardRestResponseEntity {

    /**
     * Deposit rows from key depositsData; no default is assigned, so this stays null when the key
     * is absent.
     */
    @Expose
    @SerializedName("depositsData")
    private List<DepositEntity> depositsData;

    /**
     * A second DepositEntity list from key periData, kept apart from depositsData although the
     * element type is the same; also null when absent.
     */
    @Expose
    @SerializedName("periData")
    private List<DepositEntity> periData;

    /**
     * Totals block; null if the response omits it, so a chained call such as
     * getTotalDailyInterestDepositsData().getValidityDate() throws a NullPointerException in that
     * case.
     */
    @Expose
    @SerializedName("totalDailyInterestDepositsData")
    private TotalDailyInterestDepositsData totalDailyInterestDepositsData;

    /**
     * Returns the stored list itself, not a copy, so a caller that adds or removes rows changes
     * this response object.
     */
    public List<DepositEntity> getDepositsData() {
        return depositsData;
    }

    public List<DepositEntity> getPeriData() {
        return periData;
    }

    /**
     * Nothing substitutes an empty object here, so callers must null-check the result before
     * reading any of its values.
     */
    public DepositsStatus.TotalDailyInterestDepositsData getTotalDailyInterestDepositsData() {
        return totalDailyInterestDepositsData;
    }

    /**
     * Non-static inner class: creating one in code needs an enclosing DepositsStatus (outer.new
     * TotalDailyInterestDepositsData()), and every instance keeps a reference to that outer
     * object. All amounts and dates are plain strings, so nothing here parses, adds or compares
     * them.
     */
    public class TotalDailyInterestDepositsData {

        /**
         * Each raw field from here to depositsRevaluedAmount has a formatted* twin further down.
         * The two are parsed independently and nothing keeps them in step, so changing one through
         * its setter leaves the other as it was.
         */
        @Expose
        @SerializedName("dailyInterestDepositAndDepositsPrincipalTotalAmount")
        private String dailyInterestDepositAndDepositsPrincipalTotalAmount;

        @Expose
        @SerializedName("dailyInterestDepositAndDepositsRevaluedTotalBalance")
        private String dailyInterestDepositAndDepositsRevaluedTotalBalance;

        @Expose
        @SerializedName("dailyInterestDepositPrincipalAmount")
        private String dailyInterestDepositPrincipalAmount;

        @Expose
        @SerializedName("dailyInterestDepositRevaluedAmount")
        private String dailyInterestDepositRevaluedAmount;

        @Expose
        @SerializedName("dailyInterestDepositWithdrawalTotalAmount")
        private String dailyInterestDepositWithdrawalTotalAmount;

        @Expose
        @SerializedName("depositsRevaluedAmount")
        private String depositsRevaluedAmount;

        /**
         * Formatted twins of the raw amounts start here; their getters pass them through
         * unchanged, null included.
         */
        @Expose
        @SerializedName("formattedDailyInterestDepositAndDepositsPrincipalTotalAmount")
        private String formattedDailyInterestDepositAndDepositsPrincipalTotalAmount;

        @Expose
        @SerializedName("formattedDailyInterestDepositAndDepositsRevaluedTotalBalance")
        private String formattedDailyInterestDepositAndDepositsRevaluedTotalBalance;

        @Expose
        @SerializedName("formattedDailyInterestDepositPrincipalAmount")
        private String formattedDailyInterestDepositPrincipalAmount;

        @Expose
        @SerializedName("formattedDailyInterestDepositRevaluedAmount")
        private String formattedDailyInterestDepositRevaluedAmount;

        @Expose
        @SerializedName("formattedDailyInterestDepositWithdrawalTotalAmount")
        private String formattedDailyInterestDepositWithdrawalTotalAmount;

        @Expose
        @SerializedName("formattedDepositsRevaluedAmount")
        private String formattedDepositsRevaluedAmount;

        @Expose
        @SerializedName("formattedIsraeliCurrencyDepositPrincipalBalanceAmount")
        private String formattedIsraeliCurrencyDepositPrincipalBalanceAmount;

        /**
         * Short formatted date; it is the only field in this class whose getter maps null to an
         * empty string.
         */
        @Expose
        @SerializedName("formattedValidityDateShort")
        private String formattedValidityDateShort;

        @Expose
        @SerializedName("israeliCurrencyDepositPrincipalBalanceAmount")
        private String israeliCurrencyDepositPrincipalBalanceAmount;

        /**
         * Raw validity date, read separately from the short formatted one above and returned as
         * null when missing.
         */
        @Expose
        @SerializedName("validityDate")
        private String validityDate;

        /**
         * Every nested field has a plain getter/setter pair; setters store their argument without
         * checks, null included, and can overwrite values after Gson has filled them.
         */
        public String getDailyInterestDepositAndDepositsPrincipalTotalAmount() {
            return dailyInterestDepositAndDepositsPrincipalTotalAmount;
        }

        public void setDailyInterestDepositAndDepositsPrincipalTotalAmount(String dailyInterestDepositAndDepositsPrincipalTotalAmount) {
            this.dailyInterestDepositAndDepositsPrincipalTotalAmount = dailyInterestDepositAndDepositsPrincipalTotalAmount;
        }

        public String getDailyInterestDepositAndDepositsRevaluedTotalBalance() {
            return dailyInterestDepositAndDepositsRevaluedTotalBalance;
        }

        public void setDailyInterestDepositAndDepositsRevaluedTotalBalance(String dailyInterestDepositAndDepositsRevaluedTotalBalance) {
            this.dailyInterestDepositAndDepositsRevaluedTotalBalance = dailyInterestDepositAndDepositsRevaluedTotalBalance;
        }

        public String getDailyInterestDepositPrincipalAmount() {
            return dailyInterestDepositPrincipalAmount;
        }

        public void setDailyInterestDepositPrincipalAmount(String dailyInterestDepositPrincipalAmount) {
            this.dailyInterestDepositPrincipalAmount = dailyInterestDepositPrincipalAmount;
        }

        public String getDailyInterestDepositRevaluedAmount() {
            return dailyInterestDepositRevaluedAmount;
        }

        public void setDailyInterestDepositRevaluedAmount(String dailyInterestDepositRevaluedAmount) {
            this.dailyInterestDepositRevaluedAmount = dailyInterestDepositRevaluedAmount;
        }

        public String getDailyInterestDepositWithdrawalTotalAmount() {
            return dailyInterestDepositWithdrawalTotalAmount;
        }

        public void setDailyInterestDepositWithdrawalTotalAmount(String dailyInterestDepositWithdrawalTotalAmount) {
            this.dailyInterestDepositWithdrawalTotalAmount = dailyInterestDepositWithdrawalTotalAmount;
        }

        public String getDepositsRevaluedAmount() {
            return depositsRevaluedAmount;
        }

        public void setDepositsRevaluedAmount(String depositsRevaluedAmount) {
            this.depositsRevaluedAmount = depositsRevaluedAmount;
        }

        public String getFormattedDailyInterestDepositAndDepositsPrincipalTotalAmount() {
            return formattedDailyInterestDepositAndDepositsPrincipalTotalAmount;
        }

        public void setFormattedDailyInterestDepositAndDepositsPrincipalTotalAmount(String formattedDailyInterestDepositAndDepositsPrincipalTotalAmount) {
            this.formattedDailyInterestDepositAndDepositsPrincipalTotalAmount = formattedDailyInterestDepositAndDepositsPrincipalTotalAmount;
        }

        public String getFormattedDailyInterestDepositAndDepositsRevaluedTotalBalance() {
            return formattedDailyInterestDepositAndDepositsRevaluedTotalBalance;
        }

        public void setFormattedDailyInterestDepositAndDepositsRevaluedTotalBalance(String formattedDailyInterestDepositAndDepositsRevaluedTotalBalance) {
            this.formattedDailyInterestDepositAndDepositsRevaluedTotalBalance = formattedDailyInterestDepositAndDepositsRevaluedTotalBalance;
        }

        public String getFormattedDailyInterestDepositPrincipalAmount() {
            return formattedDailyInterestDepositPrincipalAmount;
        }

        public void setFormattedDailyInterestDepositPrincipalAmount(String formattedDailyInterestDepositPrincipalAmount) {
            this.formattedDailyInterestDepositPrincipalAmount = formattedDailyInterestDepositPrincipalAmount;
        }

        public String getFormattedDailyInterestDepositRevaluedAmount() {
            return formattedDailyInterestDepositRevaluedAmount;
        }

        public void setFormattedDailyInterestDepositRevaluedAmount(String formattedDailyInterestDepositRevaluedAmount) {
            this.formattedDailyInterestDepositRevaluedAmount = formattedDailyInterestDepositRevaluedAmount;
        }

        public String getFormattedDailyInterestDepositWithdrawalTotalAmount() {
            return formattedDailyInterestDepositWithdrawalTotalAmount;
        }

        public void setFormattedDailyInterestDepositWithdrawalTotalAmount(String formattedDailyInterestDepositWithdrawalTotalAmount) {
            this.formattedDailyInterestDepositWithdrawalTotalAmount = formattedDailyInterestDepositWithdrawalTotalAmount;
        }

        public String getFormattedDepositsRevaluedAmount() {
            return formattedDepositsRevaluedAmount;
        }

        public void setFormattedDepositsRevaluedAmount(String formattedDepositsRevaluedAmount) {
            this.formattedDepositsRevaluedAmount = formattedDepositsRevaluedAmount;
        }

        public String getFormattedIsraeliCurrencyDepositPrincipalBalanceAmount() {
            return formattedIsraeliCurrencyDepositPrincipalBalanceAmount;
        }

        public void setFormattedIsraeliCurrencyDepositPrincipalBalanceAmount(String formattedIsraeliCurrencyDepositPrincipalBalanceAmount) {
            this.formattedIsraeliCurrencyDepositPrincipalBalanceAmount = formattedIsraeliCurrencyDepositPrincipalBalanceAmount;
        }

        /**
         * Returns "" instead of null, so callers can concatenate or display it without a check; a
         * null stored through the setter below also reads back as "".
         */
        public String getFormattedValidityDateShort() {
            return formattedValidityDateShort == null ? "" : formattedValidityDateShort;
        }

        public void setFormattedValidityDateShort(String formattedValidityDateShort) {
            this.formattedValidityDateShort = formattedValidityDateShort;
        }

        public String getIsraeliCurrencyDepositPrincipalBalanceAmount() {
            return israeliCurrencyDepositPrincipalBalanceAmount;
        }

        public void setIsraeliCurrencyDepositPrincipalBalanceAmount(String israeliCurrencyDepositPrincipalBalanceAmount) {
            this.israeliCurrencyDepositPrincipalBalanceAmount = israeliCurrencyDepositPrincipalBalanceAmount;
        }

        /**
         * Unlike getFormattedValidityDateShort, this returns null when the key was missing.
         */
        public String getValidityDate() {
            return validityDate;
        }

        public void setValidityDate(String validityDate) {
            this.validityDate = validityDate;
        }
    }
}
