/*
 * Decodes the first loan wizard step response: period limits and the requested period, payment
 * counts and dates, rates, amounts, the purpose, and an embedded CreditMessagesMapStep1 under
 * "messagesMap". Every value except the purpose and the messages map is kept as a string exactly
 * as sent, numbers and dates included, so nothing is parsed here. Most getters turn a null string
 * into an empty one for direct display. The last five getters return their field raw and may yield
 * null, and the purpose getter substitutes a fresh LoanPurpose.
 */
package com.valvinia.mobile.bl.entities.loans;

import com.valvinia.mobile.bl.entities.rest.BnhpWizardRestResponseEntity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LoanCreditStep1 extends BnhpWizardRestResponseEntity {

    /**
     * Periods arrive as strings, so checking requestedLoanPeriod against loanMinPeriod and
     * loanMaxPeriod needs numeric parsing by the caller. An empty string from a getter means the
     * key was missing or null.
     */
    @SerializedName("loanMinPeriod")  @Expose private String loanMinPeriod;
    @SerializedName("requestedLoanPeriod") @Expose private String requestedLoanPeriod;
    @SerializedName("loanMaxPeriod") @Expose private String loanMaxPeriod;
    @SerializedName("sequentMonthlyLoanPaymentNumber") @Expose private String sequentMonthlyLoanPaymentNumber;
    @SerializedName("monthlyLoanPaymentNumber") @Expose private String monthlyLoanPaymentNumber;
    @SerializedName("principalPaymentFrequencyDescription") @Expose private String principalPaymentFrequencyDescription;
    @SerializedName("firstPaymentDate") @Expose private String firstPaymentDate;
    @SerializedName("lastPaymentDate") @Expose private String lastPaymentDate;
    @SerializedName("formattedMobilePossibleMinFirstPaymentDate") @Expose private String possibleMinFirstPaymentDate; // mobile oriented
    /**
     * Two keys describe the earliest first payment date: the mobile formatted one feeds
     * possibleMinFirstPaymentDate, and this one holds the other formatted text, each with its own
     * getter.
     */
    @SerializedName("formattedPossibleMinFirstPaymentDate") @Expose private String formattedPossibleMinFirstPaymentDate;
    /**
     * Only the mobile formatted maximum is held here; the other formatted maximum is the separate
     * field formattedPossibleMaxFirstPaymentDate below.
     */
    @SerializedName("formattedMobilePossibleMaxFirstPaymentDate") @Expose private String possibleMaxFirstPaymentDate;
    @SerializedName("loanStartDate") @Expose private String loanStartDate;
    @SerializedName("endDate") @Expose private String endDate;
    @SerializedName("paymentsSpreadMethodDescription") @Expose private String paymentsSpreadMethodDescription;
    @SerializedName("utilizationPartyBalanceAmount") @Expose private String utilizationPartyBalanceAmount;
    /**
     * The field name drops the prefix of its JSON key "unitedCreditTypeCode", so search by the key
     * when tracing the response.
     */
    @SerializedName("unitedCreditTypeCode") @Expose private String creditTypeCode;
    @SerializedName("annualVariableInterestRate") @Expose private String annualVariableInterestRate;
    @SerializedName("adjustedInterestRate") @Expose private String adjustedInterestRate;
    @SerializedName("nominalInterestRate") @Expose private String nominalInterestRate;
    @SerializedName("primeSpreadRate") @Expose private String primeSpreadRate;
    @SerializedName("requestedLoanAmount") @Expose private String requestedLoanAmount;
    @SerializedName("possibleMinLoanAmount") @Expose private String possibleMinLoanAmount;
    @SerializedName("possibleMaxLoanAmount") @Expose private String possibleMaxLoanAmount;
    @SerializedName("currentPaymentAmount") @Expose private String currentPaymentAmount;
    @SerializedName("fixedPaymentAmount") @Expose private String fixedPaymentAmount;
    @SerializedName("estimatedFirstMonthlyPaymentAmount") @Expose private String estimatedFirstMonthlyPaymentAmount;
    @SerializedName("loanRequestedPurposeDescription") @Expose private String loanRequestedPurposeDescription;
    @SerializedName("loanPurpose") @Expose private LoanPurpose loanPurpose;
    /**
     * The key "messagesMap" decodes into CreditMessagesMapStep1, whose getters give the per-field
     * texts for this step.
     */
    @SerializedName("messagesMap") @Expose private CreditMessagesMapStep1 creditMessagesMapStep1;

    @SerializedName("formattedFirstPaymentDate") @Expose private String formattedFirstPaymentDate;
    @SerializedName("formattedLastPaymentDate") @Expose private String formattedLastPaymentDate;
    @SerializedName("formattedLoanStartDate") @Expose private String formattedLoanStartDate;
    @SerializedName("formattedPossibleMaxFirstPaymentDate") @Expose private String formattedPossibleMaxFirstPaymentDate;
    @SerializedName("formattedEndDate") @Expose private String formattedEndDate;



    /*
    GETTERS
     */
    public CreditMessagesMapStep1 getCreditMessagesMapStep1() {
        // Returned as decoded with no default, so it is null when the response has no messages
        // map; check before calling its getters.
        return creditMessagesMapStep1;
    }

    public String getRequestedLoanPeriod() {
        // An absent or null value reads as an empty string, never null; for example a missing
        // requestedLoanPeriod gives "". The getters down to getFormattedLoanStartDate follow the
        // same rule.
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

    public String getLoanRequestedPurposeDescription() {
        return loanRequestedPurposeDescription == null ? "" : loanRequestedPurposeDescription;
    }


    public LoanPurpose getLoanPurpose() {
        // Builds a new LoanPurpose on every call while the field is null, so the result is never
        // null. Edits to it are not kept, and two calls give two distinct objects.
        return loanPurpose == null ? new LoanPurpose() : loanPurpose;
    }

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

    public String getCreditTypeCode() {
        // From here on the getters return the field unchanged, so each may yield null when its key
        // is absent, unlike the empty-string getters above.
        return creditTypeCode;
    }

    public String getPrincipalPaymentFrequencyDescription() {
        return principalPaymentFrequencyDescription;
    }

    public String getFormattedEndDate() {
        // Both end date getters, this and getEndDate, return null rather than an empty string when
        // the response omits their keys.
        return formattedEndDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getPaymentsSpreadMethodDescription() {
        return paymentsSpreadMethodDescription;
    }
}
