/*
 * Holds the parsed response for the second step of a loan-credit wizard. Gson fills the annotated
 * fields from JSON. The formatted-text getters turn null into an empty string. Optional display
 * flags come from the "metadata" object, through Metadata, Attributes and MetaDataObj. A caller
 * reads getMetadata(), then getAttributes(), then a hideX() method, and must null-check the first
 * two along the way. Both public fields and getters are exposed, so a direct field read can still
 * give null where the matching getter would give "".
 */
package com.valvinia.mobile.bl.entities.loans;

import com.valvinia.mobile.bl.entities.rest.BnhpWizardRestResponseEntity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LoanCreditStep2 extends BnhpWizardRestResponseEntity{

    /**
     * The JSON key and the field name differ here. "formattedAdjustedInterestRate" fills
     * adjustedInterestRate, so renaming the field does not change parsing, but editing the key
     * string does.
     */
    @SerializedName("formattedAdjustedInterestRate")
    @Expose
    public String adjustedInterestRate;

    @SerializedName("formattedAnnualVariableInterestRate")
    @Expose
    public String annualVariableInterestRate;

    /**
     * This field is filled from the unformatted "currentPaymentAmount" key. Its hide flag in
     * Attributes is keyed "formattedCurrentPaymentAmount" instead.
     */
    @SerializedName("currentPaymentAmount")
    @Expose
    public String currentPaymentAmount;

    /**
     * The reverse of currentPaymentAmount: the value comes from the formatted key, while its hide
     * flag in Attributes uses the plain "estimatedFirstMonthlyPaymentAmount" key.
     */
    @SerializedName("formattedEstimatedFirstMonthlyPaymentAmount")
    @Expose
    public String estimatedFirstMonthlyPaymentAmount;

    @SerializedName("firstPaymentDate")
    @Expose
    public String firstPaymentDate;

    @SerializedName("formattedFixedPaymentAmount")
    @Expose
    public String fixedPaymentAmount;

    @SerializedName("formattedFirstPaymentDate")
    @Expose
    public String formattedFirstPaymentDate;

    @SerializedName("formattedLastPaymentDate")
    @Expose
    public String formattedLastPaymentDate;

    @SerializedName("formattedLoanStartDate")
    @Expose
    public String formattedLoanStartDate;

    @SerializedName("formattedPossibleMaxFirstPaymentDate")
    @Expose
    public String formattedPossibleMaxFirstPaymentDate;

    @SerializedName("formattedPossibleMinFirstPaymentDate")
    @Expose
    public String formattedPossibleMinFirstPaymentDate;

    @SerializedName("lastPaymentDate")
    @Expose
    public String lastPaymentDate;

    @SerializedName("loanMaxPeriod")
    @Expose
    public String loanMaxPeriod;

    @SerializedName("loanMinPeriod")
    @Expose
    public String loanMinPeriod;

    /**
     * This is a nested JSON object parsed into LoanPurpose, not a string. Its getter passes it
     * through without a null default.
     */
    @SerializedName("loanPurpose")
    @Expose
    public LoanPurpose loanPurpose;

    @SerializedName("loanRequestedPurposeDescription")
    @Expose
    public String loanRequestedPurposeDescription;

    /**
     * This is filled from "formattedMobileLoanStartDate", a different key from
     * formattedLoanStartDate above. getLoanStartDate and getFormattedLoanStartDate can therefore
     * return different text for the same response.
     */
    @SerializedName("formattedMobileLoanStartDate")
    @Expose
    public String loanStartDate;

    @SerializedName("monthlyLoanPaymentNumber")
    @Expose
    public String monthlyLoanPaymentNumber;

    @SerializedName("formattedNominalInterestRate")
    @Expose
    public String nominalInterestRate;

    @SerializedName("paymentsSpreadMethodDescription")
    @Expose
    public String paymentsSpreadMethodDescription;

    @SerializedName("possibleMaxFirstPaymentDate")
    @Expose
    public String possibleMaxFirstPaymentDate;

    @SerializedName("possibleMaxLoanAmount")
    @Expose
    public String possibleMaxLoanAmount;

    @SerializedName("possibleMinFirstPaymentDate")
    @Expose
    public String possibleMinFirstPaymentDate;

    @SerializedName("possibleMinLoanAmount")
    @Expose
    public String possibleMinLoanAmount;

    @SerializedName("primeSpreadRate")
    @Expose
    public String primeSpreadRate;

    @SerializedName("formattedRequestedLoanAmount")
    @Expose
    public String requestedLoanAmount;

    @SerializedName("requestedLoanPeriod")
    @Expose
    public String requestedLoanPeriod;

    @SerializedName("screenTitle")
    @Expose
    public String screenTitle;

    @SerializedName("sequentMonthlyLoanPaymentNumber")
    @Expose
    public String sequentMonthlyLoanPaymentNumber;

    @SerializedName("utilizationPartyBalanceAmount")
    @Expose
    public String utilizationPartyBalanceAmount;

    /**
     * Unlike the getters that follow, this one returns the field as is, so it yields null when the
     * key is missing or JSON null.
     */
    public String getPaymentsSpreadMethodDescription() {
        return paymentsSpreadMethodDescription;
    }
    /**
     * This getter and each String getter through getLoanRequestedPurposeDescription map null to
     * "". A response without "formattedFirstPaymentDate" then reads as "" and can be shown or
     * compared without a null check.
     */
    public String getFormattedFirstPaymentDate() {
        return formattedFirstPaymentDate == null ? "" : formattedFirstPaymentDate;
    }

    public String getFormattedLastPaymentDate() {
        return formattedLastPaymentDate == null ? "" : formattedLastPaymentDate;
    }

    public String getFormattedPossibleMinFirstPaymentDate() {
        return formattedPossibleMinFirstPaymentDate == null ? "" : formattedPossibleMinFirstPaymentDate;
    }

    public String getFormattedPossibleMaxFirstPaymentDate() {
        return formattedPossibleMaxFirstPaymentDate == null ? "" : formattedPossibleMaxFirstPaymentDate;
    }

    public String getFormattedLoanStartDate() {
        return formattedLoanStartDate == null ? "" : formattedLoanStartDate;
    }

    public String getRequestedLoanPeriod() {
        return requestedLoanPeriod == null ? "" : requestedLoanPeriod;
    }

    public String getLoanMinPeriod() {
        return loanMinPeriod == null ? "" : loanMinPeriod;
    }

    public String getLoanMaxPeriod() {
        return loanMaxPeriod == null ? "" : loanMaxPeriod;
    }

    public String getSequentMonthlyLoanPaymentNumber() {
        return sequentMonthlyLoanPaymentNumber == null ? "" : sequentMonthlyLoanPaymentNumber;
    }

    public String getMonthlyLoanPaymentNumber() {
        return monthlyLoanPaymentNumber == null ? "" : monthlyLoanPaymentNumber;
    }

    public String getFirstPaymentDate() {
        return firstPaymentDate == null ? "" : firstPaymentDate;
    }

    public String getLastPaymentDate() {
        return lastPaymentDate == null ? "" : lastPaymentDate;
    }

    public String getPossibleMinFirstPaymentDate() {
        return possibleMinFirstPaymentDate == null ? "" : possibleMinFirstPaymentDate;
    }

    public String getPossibleMaxFirstPaymentDate() {
        return possibleMaxFirstPaymentDate == null ? "" : possibleMaxFirstPaymentDate;
    }

    public String getLoanStartDate() {
        return loanStartDate == null ? "" : loanStartDate;
    }
    public String getUtilizationPartyBalanceAmount() {
        return utilizationPartyBalanceAmount == null ? "" : utilizationPartyBalanceAmount;
    }

    public String getAnnualVariableInterestRate() {
        return annualVariableInterestRate == null ? "" : annualVariableInterestRate;
    }

    public String getAdjustedInterestRate() {
        return adjustedInterestRate == null ? "" : adjustedInterestRate;
    }

    public String getNominalInterestRate() {
        return nominalInterestRate == null ? "" : nominalInterestRate;
    }

    public String getPrimeSpreadRate() {
        return primeSpreadRate == null ? "" : primeSpreadRate;
    }

    public String getRequestedLoanAmount() {
        return requestedLoanAmount == null ? "" : requestedLoanAmount;
    }

    public String getPossibleMinLoanAmount() {
        return possibleMinLoanAmount == null ? "" : possibleMinLoanAmount;
    }

    public String getPossibleMaxLoanAmount() {
        return possibleMaxLoanAmount == null ? "" : possibleMaxLoanAmount;
    }

    public String getCurrentPaymentAmount() {
        return currentPaymentAmount == null ? "" : currentPaymentAmount;
    }

    public String getFixedPaymentAmount() {
        return fixedPaymentAmount == null ? "" : fixedPaymentAmount;
    }
    public String getEstimatedFirstMonthlyPaymentAmount() {
        return estimatedFirstMonthlyPaymentAmount == null ? "" : estimatedFirstMonthlyPaymentAmount;
    }

    public String getScreenTitle() {
        return screenTitle == null ? "" : screenTitle;
    }
    public String getLoanRequestedPurposeDescription() {
        return loanRequestedPurposeDescription == null ? "" : loanRequestedPurposeDescription;
    }

    /**
     * Returns null when "loanPurpose" is absent. Only the getters inside LoanPurpose supply empty
     * defaults.
     */
    public LoanPurpose getLoanPurpose() {
        return loanPurpose;
    }

    /**
     * Per-field display flags from the metadata block. The values are kept as strings rather than
     * booleans, and only hidden is read by shouldHide.
     */
    public class MetaDataObj extends BnhpWizardRestResponseEntity {

        @SerializedName("disabled")
        @Expose
        public String disabled;
        @SerializedName("hidden")
        @Expose
        public String hidden;
    }

    /**
     * Maps "attributes" entries to flag objects, one per field that can be hidden. Each entry is
     * null when the server sends no flags for that field.
     */
    public class Attributes extends BnhpWizardRestResponseEntity{

        @SerializedName("formattedCurrentPaymentAmount")
        @Expose
        private MetaDataObj currentPaymentAmount;

        @SerializedName("estimatedFirstMonthlyPaymentAmount")
        @Expose
        private MetaDataObj estimatedFirstMonthlyPaymentAmount;

        @SerializedName("monthlyLoanPaymentNumber")
        @Expose
        private MetaDataObj monthlyLoanPaymentNumber;

        @SerializedName("primeSpreadRate")
        @Expose
        private MetaDataObj primeSpreadRate;

        @SerializedName("requestedLoanPeriod")
        @Expose
        private MetaDataObj requestedLoanPeriod;

        @SerializedName("utilizationPartyBalanceAmount")
        @Expose
        private MetaDataObj utilizationPartyBalanceAmount;

        /**
         * Each hideX method passes its own MetaDataObj to shouldHide, so a field with no metadata
         * entry is shown by default.
         */
        public boolean hideEstimatedFirstMonthlyPaymentAmount(){
            return shouldHide(estimatedFirstMonthlyPaymentAmount);
        }
        public boolean hidePrimeSpreadRate() {
            return shouldHide(primeSpreadRate);
        }
        public boolean hideCurrentPaymentAmount() {
            return shouldHide(currentPaymentAmount);
        }
        public boolean hideRequestedLoanPeriod() {
            return shouldHide(requestedLoanPeriod);
        }
        public boolean hideMonthlyLoanPaymentNumber() {
            return shouldHide(monthlyLoanPaymentNumber);
        }
        public boolean hideUtilizationPartyBalanceAmount() {
            return shouldHide(utilizationPartyBalanceAmount);
        }
        /**
         * Returns false for a null entry, a null or empty hidden string, or one not containing
         * "true". For example, {"hidden":"true"} gives true, while "false", "True" or a missing
         * key give false.
         */
        private boolean shouldHide(MetaDataObj value) {
            boolean retVal = false;
            if (value != null) {
                try {
                    // String.contains is case-sensitive and matches substrings, so the test passes
                    // whenever the exact lowercase text "true" appears anywhere in the value.
                    if (value.hidden != null && !value.hidden.isEmpty() && value.hidden.contains("true")) {
                        return true;
                    }
                } catch (Exception e) {
                    // Any exception is printed and dropped, and control falls through to return
                    // retVal, which is still false.
                    e.printStackTrace();
                }
            }
            return retVal;
        }

    }

    /**
     * Wraps the JSON "metadata" object, whose "attributes" member becomes Attributes.
     * getAttributes returns null if that member is absent.
     */
    public class Metadata extends BnhpWizardRestResponseEntity {

        @SerializedName("attributes")
        @Expose
        private Attributes attributes;

        public Attributes getAttributes() {
            return attributes;
        }
    }

    /**
     * The JSON key is "messagesMap", not the field name.
     */
    @SerializedName("messagesMap")
    @Expose
    private CreditMessagesMapStep2 creditMessagesMapStep2;

    @SerializedName("metadata")
    @Expose
    private Metadata metadata;

    public CreditMessagesMapStep2 getCreditMessagesMapStep2() {
        return creditMessagesMapStep2;
    }

    /**
     * Null when the response has no "metadata" key. Chained calls such as
     * getMetadata().getAttributes().hidePrimeSpreadRate() need a null check at each of the first
     * two levels.
     */
    public Metadata getMetadata(){
        return metadata;
    }
}
