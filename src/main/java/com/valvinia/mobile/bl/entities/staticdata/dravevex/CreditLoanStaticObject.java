/*
 * Holds the credit loan screen texts read by Jackson: checkbox, lobby, agreement and error
 * strings, plus a nested group of payment amount labels. Each field is set through its
 * @JsonProperty key, and every getter returns the raw value, so a key missing from the JSON gives
 * null.
 */
package com.valvinia.mobile.bl.entities.staticdata.dravevex;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class CreditLoanStaticObject implements Serializable {

    @JsonProperty("creditAgreementCheckboxTxt")
    private String creditAgreementCheckboxTxt;

    @JsonProperty("creditLobbyFyiText")
    private String creditLobbyFyiText;

    /**
     * Nested JSON object mapped to the inner CreditLoanPaymentStrings class declared below.
     */
    @JsonProperty("creditLoanPaymentStrings")
    private CreditLoanPaymentStrings creditLoanPaymentStrings;

    @JsonProperty("creditLoanReadAgreement")
    private String creditLoanReadAgreement;


    @JsonProperty("creditLoanNoCalculateError")
    private String creditLoanNoCalculateError;

    @JsonProperty("creditLoanFyiErrorNoClicked")
    private String creditLoanFyiErrorNoClicked;

    public String getCreditAgreementCheckboxTxt() {
        return creditAgreementCheckboxTxt;
    }

    public String getCreditLobbyFyiText() {
        return creditLobbyFyiText;
    }

    public CreditLoanPaymentStrings getCreditLoanPaymentStrings() {
        return creditLoanPaymentStrings;
    }

    /**
     * Null when the JSON has no "creditLoanNoCalculateError" key.
     */
    public String getCreditLoanNoCalculateError() {
        return creditLoanNoCalculateError;
    }

    public String getCreditLoanFyiErrorNoClicked() {
        return creditLoanFyiErrorNoClicked;
    }

    public String getCreditLoanReadAgreement() {
        return creditLoanReadAgreement;
    }

    /**
     * Inner class holding the label texts for each kind of payment amount; like its outer class it
     * relies on Jackson writing the private fields directly.
     */
    public class CreditLoanPaymentStrings implements Serializable {
        @JsonProperty("nextPaymentAmount")
        private String nextPaymentAmount;

        /**
         * The JSON key starts with a capital P, unlike its siblings, and must match that case
         * exactly for the field to be filled.
         */
        @JsonProperty("PaymentAmount")
        private String PaymentAmount;

        @JsonProperty("interestPaymentAmount")
        private String interestPaymentAmount;

        @JsonProperty("firstPaymentAmount")
        private String firstPaymentAmount;

        @JsonProperty("currentPaymentAmount")
        private String currentPaymentAmount;

        @JsonProperty("fixedPaymentAmount")
        private String fixedPaymentAmount;

        @JsonProperty("endDatePaymentAmount")
        private String endDatePaymentAmount;

        public String getFixedPaymentAmount() {
            return fixedPaymentAmount;
        }

        public String getCurrentPaymentAmount() {
            return currentPaymentAmount;
        }

        public String getFirstPaymentAmount() {
            return firstPaymentAmount;
        }

        public String getInterestPaymentAmount() {
            return interestPaymentAmount;
        }

        public String getNextPaymentAmount() {
            return nextPaymentAmount;
        }

        /**
         * Reads the capitalised PaymentAmount field.
         */
        public String getPaymentAmount() {
            return PaymentAmount;
        }

        public String getEndDatePaymentAmount() {
            return endDatePaymentAmount;
        }
    }
}
