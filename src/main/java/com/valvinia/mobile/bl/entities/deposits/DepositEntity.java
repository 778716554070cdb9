/*
 * Holds one deposit record that Gson decodes from JSON, with one private String field and one
 * getter for each key. Gson fills the fields by reflection through their @SerializedName keys.
 * There are no setters or logic, so after decoding, callers can only read the object. Many values
 * arrive twice, once raw and once as display-ready formatted text, and several dates also come in
 * short or mobile variants. A getter returns null whenever its key was absent from the JSON, so
 * callers must check before using a value.
 */
package com.valvinia.mobile.bl.entities.deposits;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DepositEntity {

    /**
     * Raw total as text. Its display form comes from
     * formattedDailyInterestDepositWithdrawalTotalAmount. The two keys are decoded independently,
     * so one can be present while the other is null.
     */
    @SerializedName("dailyInterestDepositWithdrawalTotalAmount")
    @Expose
    private String dailyInterestDepositWithdrawalTotalAmount;
    /**
     * Like every getter in this class, it returns the field as is with no default, so the result
     * is null when the key was absent. This differs from DepositInterestDataList and the dravevex
     * entities, whose getters turn null into an empty string.
     */
    public String getDailyInterestDepositWithdrawalTotalAmount() {
        return dailyInterestDepositWithdrawalTotalAmount;
    }

    @SerializedName("eventWithdrawalAmount")
    @Expose
    private String eventWithdrawalAmount;
    public String getEventWithdrawalAmount() {
        return eventWithdrawalAmount;
    }

    /**
     * Counters, rates and amounts are all kept as the strings the server sent. Nothing here parses
     * them, so a caller that needs a number must convert the text and handle null or non-numeric
     * values itself.
     */
    @SerializedName("renewalCounter")
    @Expose
    private String renewalCounter;
    public String getRenewalCounter() {
        return renewalCounter;
    }

    /**
     * Percentage as raw text, with no formatted counterpart in this class.
     * DepositInterestDataList, by contrast, binds its own spreadPercent field to the
     * formattedSpreadPercent key.
     */
    @SerializedName("spreadPercent")
    @Expose
    private String spreadPercent;
    public String getSpreadPercent() {
        return spreadPercent;
    }

    @SerializedName("renewalDateExplanation")
    @Expose
    private String renewalDateExplanation;
    public String getRenewalDateExplanation() {
        return renewalDateExplanation;
    }

    /**
     * Raw revalued total. formattedRevaluedTotalAmount carries the display text for the same
     * quantity under a separate key.
     */
    @SerializedName("revaluedTotalAmount")
    @Expose
    private String revaluedTotalAmount;
    public String getRevaluedTotalAmount() {
        return revaluedTotalAmount;
    }

    @SerializedName("interestBaseDescription")
    @Expose
    private String interestBaseDescription;
    public String getInterestBaseDescription() {
        return interestBaseDescription;
    }

    @SerializedName("variableInterestDescription")
    @Expose
    private String variableInterestDescription;
    public String getVariableInterestDescription() {
        return variableInterestDescription;
    }

    /**
     * Display text for the end of the exit window. The raw value is endExitDate, and the start of
     * the window comes as startExitDate, formattedStartExitDate and formattedStartExitDateShort.
     */
    @SerializedName("formattedEndExitDate")
    @Expose
    private String formattedEndExitDate;
    public String getFormattedEndExitDate() {
        return formattedEndExitDate;
    }

    @SerializedName("originalExitPeriod")
    @Expose
    private String originalExitPeriod;
    public String getOriginalExitPeriod() {
        return originalExitPeriod;
    }

    @SerializedName("productPurposeCode")
    @Expose
    private String productPurposeCode;
    public String getProductPurposeCode() {
        return productPurposeCode;
    }

    /**
     * Code that pairs with timeUnitDescription. The code and its description are separate keys, so
     * either may be null while the other is set; branch on the code and display the description.
     */
    @SerializedName("timeUnitCode")
    @Expose
    private String timeUnitCode;
    public String getTimeUnitCode() {
        return timeUnitCode;
    }

    @SerializedName("productNumber")
    @Expose
    private String productNumber;
    public String getProductNumber() {
        return productNumber;
    }

    /**
     * Display text for the total whose raw form is dailyInterestDepositWithdrawalTotalAmount.
     * Nothing here keeps the two in step.
     */
    @SerializedName("formattedDailyInterestDepositWithdrawalTotalAmount")
    @Expose
    private String formattedDailyInterestDepositWithdrawalTotalAmount;
    public String getFormattedDailyInterestDepositWithdrawalTotalAmount() {
        return formattedDailyInterestDepositWithdrawalTotalAmount;
    }

    @SerializedName("renewalDescription")
    @Expose
    private String renewalDescription;
    public String getRenewalDescription() {
        return renewalDescription;
    }

    /**
     * This key uses Credited, while the description key below uses Crediting. Each annotation must
     * match the server key character for character, so the two spellings cannot be swapped.
     */
    @SerializedName("interestCreditedMethodCode")
    @Expose
    private String interestCreditedMethodCode;
    public String getInterestCreditedMethodCode() {
        return interestCreditedMethodCode;
    }

    @SerializedName("interestCreditingMethodDescription")
    @Expose
    private String interestCreditingMethodDescription;
    public String getInterestCreditingMethodDescription() {
        return interestCreditingMethodDescription;
    }

    @SerializedName("productImageCode")
    @Expose
    private String productImageCode;
    public String getProductImageCode() {
        return productImageCode;
    }

    @SerializedName("objectiveDate")
    @Expose
    private String objectiveDate;
    public String getObjectiveDate() {
        return objectiveDate;
    }

    /**
     * Raw principal, whose display text is in formattedPrincipalAmount. Because both are strings,
     * an empty string from the server and a missing key, which gives null, are different cases.
     */
    @SerializedName("principalAmount")
    @Expose
    private String principalAmount;
    public String getPrincipalAmount() {
        return principalAmount;
    }

    @SerializedName("interestPaymentDescription")
    @Expose
    private String interestPaymentDescription;
    public String getInterestPaymentDescription() {
        return interestPaymentDescription;
    }

    /**
     * Code that pairs with interestPaymentDescription above. interestBaseCode, interestTypeCode
     * and timeUnitCode follow the same code-plus-description pattern.
     */
    @SerializedName("interestPaymentCode")
    @Expose
    private String interestPaymentCode;
    public String getInterestPaymentCode() {
        return interestPaymentCode;
    }

    @SerializedName("withdrawalActionCode")
    @Expose
    private String withdrawalActionCode;
    public String getWithdrawalActionCode() {
        return withdrawalActionCode;
    }

    @SerializedName("lienDescription")
    @Expose
    private String lienDescription;
    public String getLienDescription() {
        return lienDescription;
    }

    @SerializedName("linkageBaseDescription")
    @Expose
    private String linkageBaseDescription;
    public String getLinkageBaseDescription() {
        return linkageBaseDescription;
    }

    @SerializedName("depositSerialId")
    @Expose
    private String depositSerialId;
    public String getDepositSerialId() {
        return depositSerialId;
    }

    /**
     * This field and the other Indication fields are strings, not booleans. Any test on them must
     * compare text, and each may be null.
     */
    @SerializedName("additionEnablingIndication")
    @Expose
    private String additionEnablingIndication;
    public String getAdditionEnablingIndication() {
        return additionEnablingIndication;
    }

    @SerializedName("detailedAccountTypeCode")
    @Expose
    private String detailedAccountTypeCode;
    public String getDetailedAccountTypeCode() {
        return detailedAccountTypeCode;
    }
    @SerializedName("interestCalculatingMethodDescription")
    @Expose
    private String interestCalculatingMethodDescription;

    public String getInterestCalculatingMethodDescription() {
        return interestCalculatingMethodDescription;
    }

    @SerializedName("productInterestFractionIndication")
    @Expose
    private String productInterestFractionIndication;
    public String getProductInterestFractionIndication() {
        return productInterestFractionIndication;
    }

    @SerializedName("standingOrderEnablingIndication")
    @Expose
    private String standingOrderEnablingIndication;
    public String getStandingOrderEnablingIndication() {
        return standingOrderEnablingIndication;
    }

    @SerializedName("renewalEnablingIndication")
    @Expose
    private String renewalEnablingIndication;
    public String getRenewalEnablingIndication() {
        return renewalEnablingIndication;
    }
    @SerializedName("nominalInterest")
    @Expose
    private String nominalInterest;
    public String getNominalInterest() {
        return nominalInterest;
    }

    @SerializedName("actualIndexRate")
    @Expose
    private String actualIndexRate;
    public String getActualIndexRate() {
        return actualIndexRate;
    }

    @SerializedName("productRenewalsNumberUpdatingIndication")
    @Expose
    private String productRenewalsNumberUpdatingIndication;
    public String getProductRenewalsNumberUpdatingIndication() {
        return productRenewalsNumberUpdatingIndication;
    }


    /**
     * One of five separate forms of the payment date: raw paymentDate, this one,
     * formattedPaymentDateForMobile, formattedPaymentDateDateForMobile and
     * formattedPaymentDateShort. No getter falls back to another form when its own key is null.
     */
    @SerializedName("formattedPaymentDate")
    @Expose
    private String formattedPaymentDate;
    public String getFormattedPaymentDate() {
        return formattedPaymentDate;
    }

    @SerializedName("withdrawalEnablingIndication")
    @Expose
    private String withdrawalEnablingIndication;
    public String getWithdrawalEnablingIndication() {
        return withdrawalEnablingIndication;
    }

    @SerializedName("productRenewalIndication")
    @Expose
    private String productRenewalIndication;
    public String getProductRenewalIndication() {
        return productRenewalIndication;
    }

    /**
     * Raw opening date. formattedAgreementOpeningDate and formattedAgreementOpeningDateShort hold
     * its display forms under their own keys.
     */
    @SerializedName("agreementOpeningDate")
    @Expose
    private String agreementOpeningDate;
    public String getAgreementOpeningDate() {
        return agreementOpeningDate;
    }

    @SerializedName("periodUntilNextEvent")
    @Expose
    private String periodUntilNextEvent;
    public String getPeriodUntilNextEvent() {
        return periodUntilNextEvent;
    }

    @SerializedName("interestBaseCode")
    @Expose
    private String interestBaseCode;
    public String getInterestBaseCode() {
        return interestBaseCode;
    }

    /**
     * Raw rate text. DepositInterestDataList reads the same quantity from the
     * formattedStatedAnnualInterestRate key instead.
     */
    @SerializedName("statedAnnualInterestRate")
    @Expose
    private String statedAnnualInterestRate;
    public String getStatedAnnualInterestRate() {
        return statedAnnualInterestRate;
    }


    @SerializedName("interestTypeDescription")
    @Expose
    private String interestTypeDescription;
    public String getInterestTypeDescription() {
        return interestTypeDescription;
    }


    @SerializedName("hebrewPurposeDescription")
    @Expose
    private String hebrewPurposeDescription;
    public String getHebrewPurposeDescription() {
        return hebrewPurposeDescription;
    }


    @SerializedName("startExitDate")
    @Expose
    private String startExitDate;
    public String getStartExitDate() {
        return startExitDate;
    }



    @SerializedName("formattedVariableInterestPercent")
    @Expose
    private String formattedVariableInterestPercent;
    public String getFormattedVariableInterestPercent() {
        return formattedVariableInterestPercent;
    }

    /**
     * Raw payment date, kept as a string like every other date here. Comparing or sorting dates
     * needs parsing by the caller.
     */
    @SerializedName("paymentDate")
    @Expose
    private String paymentDate;
    public String getPaymentDate() {
        return paymentDate;
    }



    @SerializedName("interestTypeCode")
    @Expose
    private String interestTypeCode;
    public String getInterestTypeCode() {
        return interestTypeCode;
    }

    @SerializedName("endExitDate")
    @Expose
    private String endExitDate;
    public String getEndExitDate() {
        return endExitDate;
    }

    @SerializedName("formattedRevaluedTotalAmount")
    @Expose
    private String formattedRevaluedTotalAmount;
    public String getFormattedRevaluedTotalAmount() {
        return formattedRevaluedTotalAmount;
    }

    @SerializedName("requestedRenewalNumber")
    @Expose
    private String requestedRenewalNumber;
    public String getRequestedRenewalNumber() {
        return requestedRenewalNumber;
    }

    @SerializedName("timeUnitDescription")
    @Expose
    private String timeUnitDescription;
    public String getTimeUnitDescription() {
        return timeUnitDescription;
    }

    @SerializedName("adjustedInterest")
    @Expose
    private String adjustedInterest;
    public String getAdjustedInterest() {
        return adjustedInterest;
    }



    @SerializedName("formattedFixedInterestRate")
    @Expose
    private String formattedFixedInterestRate;
    public String getFormattedFixedInterestRate() {
        return formattedFixedInterestRate;
    }


    @SerializedName("partyTextId")
    @Expose
    private String partyTextId;
    public String getPartyTextId() {
        return partyTextId;
    }

    @SerializedName("shortProductName")
    @Expose
    private String shortProductName;
    public String getShortProductName() {
        return shortProductName;
    }

    @SerializedName("productFreeText")
    @Expose
    private String productFreeText;
    public String getProductFreeText() {
        return productFreeText;
    }

    /**
     * Raw objective amount. formattedObjectiveAmount holds its display text, and the matching date
     * comes as objectiveDate, formattedObjectiveDate and formattedObjectiveDateShort.
     */
    @SerializedName("objectiveAmount")
    @Expose
    private String objectiveAmount;
    public String getObjectiveAmount() {
        return objectiveAmount;
    }

    @SerializedName("formattedPaymentDateForMobile")
    @Expose
    private String formattedPaymentDateForMobile;
    public String getFormattedPaymentDateForMobile() {
        return formattedPaymentDateForMobile;
    }

    @SerializedName("formattedAgreementOpeningDate")
    @Expose
    private String formattedAgreementOpeningDate;
    public String getFormattedAgreementOpeningDate() {
        return formattedAgreementOpeningDate;
    }

    @SerializedName("formattedStartExitDate")
    @Expose
    private String formattedStartExitDate;

    public String getFormattedStartExitDate() {
        return formattedStartExitDate;
    }

    @SerializedName("formattedObjectiveDate")
    @Expose
    private String formattedObjectiveDate;
    public String getFormattedObjectiveDate() {
        return formattedObjectiveDate;
    }


    @SerializedName("formattedValidityDateForMobile")
    @Expose
    private String formattedValidityDateForMobile;

    public String getFormattedValidityDateForMobile() {
        return formattedValidityDateForMobile;
    }


    /**
     * The key repeats the word Date and must stay spelled this way to match the JSON. It is a
     * separate key from formattedPaymentDateForMobile above.
     */
    @SerializedName("formattedPaymentDateDateForMobile")
    @Expose
    private String formattedPaymentDateDateForMobile;

    public String getFormattedPaymentDateDateForMobile() {
        return formattedPaymentDateDateForMobile;
    }

    @SerializedName("formattedStartExitDateShort")
    @Expose
    private String formattedStartExitDateShort;

    public String getFormattedStartExitDateShort() {
        return formattedStartExitDateShort;
    }

    @SerializedName("formattedAgreementOpeningDateShort")
    @Expose
    private String formattedAgreementOpeningDateShort;

    public String getFormattedAgreementOpeningDateShort() {
        return formattedAgreementOpeningDateShort;
    }

    /**
     * Display text for principalAmount. Showing this string needs no currency or number formatting
     * in the app, but it may still be null.
     */
    @SerializedName("formattedPrincipalAmount")
    @Expose
    private String formattedPrincipalAmount;

    public String getFormattedPrincipalAmount() {
        return formattedPrincipalAmount;
    }

    @SerializedName("formattedObjectiveAmount")
    @Expose
    private String formattedObjectiveAmount;

    public String getFormattedObjectiveAmount() {
        return formattedObjectiveAmount;
    }

    @SerializedName("formattedObjectiveDateShort")
    @Expose
    private String formattedObjectiveDateShort;

    public String getFormattedObjectiveDateShort() {
        return formattedObjectiveDateShort;
    }

    @SerializedName("formattedPaymentDateShort")
    @Expose
    private String formattedPaymentDateShort;

    public String getFormattedPaymentDateShort() {
        return formattedPaymentDateShort;
    }
}
