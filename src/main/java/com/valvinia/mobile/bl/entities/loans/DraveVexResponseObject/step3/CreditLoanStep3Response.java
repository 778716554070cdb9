/*
 * Holds the server's reply for one step of a credit-loan flow. Gson fills it from JSON, and
 * afterwards it is read only through getters, since no field has a setter or constructor argument.
 * The top level carries ready-to-show strings for amounts, dates and rates, plus a MessageMap of
 * grouped text records and a MetaData block. MetaData pairs a DraveVexStep2Attributes object,
 * which gives per-item flags (hidden, disabled, required) and an optional url, with one
 * ErrorMessagesEntity. Nothing in the code links a top-level string to its attribute entry beyond
 * similar key names. Any key missing from the JSON leaves its field null, or false for a flag.
 */
package com.valvinia.mobile.bl.entities.loans.DraveVexResponseObject.step3;

import com.valvinia.mobile.bl.entities.rest.BnhpWizardRestResponseEntity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CreditLoanStep3Response extends BnhpWizardRestResponseEntity {

    /**
     * Unlike most amount keys here, this one has no formatted prefix. It is still a String, so any
     * arithmetic needs the caller to parse it first.
     */
    @SerializedName("collectionCommissionTotalAmount")
    @Expose
    private String collectionCommissionTotalAmount;
    /**
     * Rate strings are kept exactly as the JSON text. This class does no parsing, rounding or
     * percent handling, so each getter returns what the server sent.
     */
    @SerializedName("formattedAdjustedInterestRate")
    @Expose
    private String formattedAdjustedInterestRate;
    @SerializedName("formattedAnnualVariableInterestRate")
    @Expose
    private String formattedAnnualVariableInterestRate;
    @SerializedName("formattedCurrentPaymentAmount")
    @Expose
    private String formattedCurrentPaymentAmount;
    @SerializedName("formattedEndDateEstimatedPaymentAmount")
    @Expose
    private String formattedEndDateEstimatedPaymentAmount;
    /**
     * The Mobile date keys (formattedEndDateForMobile and the formattedMobile*Date group) are
     * separate from their non-mobile neighbours. Both sets are stored and returned untouched, so a
     * reader must choose which one to use.
     */
    @SerializedName("formattedEndDateForMobile")
    @Expose
    private String formattedEndDateForMobile;
    @SerializedName("formattedEstimatedFirstMonthlyPaymentAmount")
    @Expose
    private String formattedEstimatedFirstMonthlyPaymentAmount;
    @SerializedName("formattedFirstPaymentDate")
    @Expose
    private String formattedFirstPaymentDate;
    @SerializedName("formattedFixedPaymentAmount")
    @Expose
    private String formattedFixedPaymentAmount;
    @SerializedName("formattedInterestPaymentAmount")
    @Expose
    private String formattedInterestPaymentAmount;
    @SerializedName("formattedLastPaymentDate")
    @Expose
    private String formattedLastPaymentDate;
    @SerializedName("formattedLoanStartDate")
    @Expose
    private String formattedLoanStartDate;
    @SerializedName("formattedMobileFirstPaymentDate")
    @Expose
    private String formattedMobileFirstPaymentDate;
    @SerializedName("formattedMobileLastPaymentDate")
    @Expose
    private String formattedMobileLastPaymentDate;
    @SerializedName("formattedMobileLoanStartDate")
    @Expose
    private String formattedMobileLoanStartDate;
    /**
     * No check is made that the Min value comes before the Max value, or that
     * formattedFirstPaymentDate lies between them. All of them are opaque strings.
     */
    @SerializedName("formattedMobilePossibleMaxFirstPaymentDate")
    @Expose
    private String formattedMobilePossibleMaxFirstPaymentDate;
    @SerializedName("formattedMobilePossibleMinFirstPaymentDate")
    @Expose
    private String formattedMobilePossibleMinFirstPaymentDate;
    @SerializedName("formattedNextPaymentAmountInCurrentMonth")
    @Expose
    private String formattedNextPaymentAmountInCurrentMonth;
    /**
     * Two keys carry a nominal rate: this formatted one and nominalInterestRate further down. Both
     * are strings, and neither is derived from the other in this class.
     */
    @SerializedName("formattedNominalInterestRate")
    @Expose
    private String formattedNominalInterestRate;
    @SerializedName("formattedPaymentAmount")
    @Expose
    private String formattedPaymentAmount;
    @SerializedName("formattedPossibleMaxFirstPaymentDate")
    @Expose
    private String formattedPossibleMaxFirstPaymentDate;
    @SerializedName("formattedPossibleMinFirstPaymentDate")
    @Expose
    private String formattedPossibleMinFirstPaymentDate;
    @SerializedName("formattedPrimeSpreadRate")
    @Expose
    private String formattedPrimeSpreadRate;
    @SerializedName("formattedRequestedLoanAmount")
    @Expose
    private String formattedRequestedLoanAmount;
    /**
     * Kept as a String rather than a boolean, so any text the server sends is accepted. Callers
     * comparing it must match the exact value, and an absent key yields null.
     */
    @SerializedName("lastApproverSwitch")
    @Expose
    private String lastApproverSwitch;
    @SerializedName("loanRequestedPurposeDescription")
    @Expose
    private String loanRequestedPurposeDescription;
    /**
     * Null when the reply has no messagesMap key. When present, each of its seven lists may still
     * be null or empty on its own.
     */
    @SerializedName("messagesMap")
    @Expose
    private MessageMap messagesMap;
    @SerializedName("metadata")
    @Expose
    private MetaData metaData;
    /**
     * Payment counts arrive as strings. Parsing them is left to callers, where Integer.parseInt on
     * an empty or non-numeric value throws NumberFormatException.
     */
    @SerializedName("monthlyLoanPaymentNumber")
    @Expose
    private String monthlyLoanPaymentNumber;
    /**
     * The unformatted counterpart of formattedNominalInterestRate, stored independently.
     */
    @SerializedName("nominalInterestRate")
    @Expose
    private String nominalInterestRate;
    @SerializedName("paymentsSpreadMethodDescription")
    @Expose
    private String paymentsSpreadMethodDescription;
    @SerializedName("principalPaymentFrequencyDescription")
    @Expose
    private String principalPaymentFrequencyDescription;
    /**
     * Stored as received. This class fixes no unit for the period and does not check that it is
     * numeric.
     */
    @SerializedName("requestedLoanPeriod")
    @Expose
    private String requestedLoanPeriod;
    @SerializedName("sequentMonthlyLoanPaymentNumber")
    @Expose
    private String sequentMonthlyLoanPaymentNumber;

    /**
     * Getters return the stored reference directly, so null comes back for any key the reply
     * omitted.
     */
    public String getFormattedEndDateEstimatedPaymentAmount() {
        return formattedEndDateEstimatedPaymentAmount;
    }

    public String getFormattedPaymentAmount() {
        return formattedPaymentAmount;
    }

    public String getFormattedNextPaymentAmountInCurrentMonth() {
        return formattedNextPaymentAmountInCurrentMonth;
    }

    public String getFormattedInterestPaymentAmount() {
        return formattedInterestPaymentAmount;
    }

    public String getFormattedEndDateForMobile() {
        return formattedEndDateForMobile;
    }

    public String getLoanRequestedPurposeDescription() {
        return loanRequestedPurposeDescription;
    }

    public MetaData getMetaData() {
        return metaData;
    }

    public String getFormattedRequestedLoanAmount() {
        return formattedRequestedLoanAmount;
    }

    public String getMonthlyLoanPaymentNumber() {
        return monthlyLoanPaymentNumber;
    }

    public String getSequentMonthlyLoanPaymentNumber() {
        return sequentMonthlyLoanPaymentNumber;
    }

    public String getPaymentsSpreadMethodDescription() {
        return paymentsSpreadMethodDescription;
    }

    public String getPrincipalPaymentFrequencyDescription() {
        return principalPaymentFrequencyDescription;
    }

    public String getFormattedLoanStartDate() {
        return formattedLoanStartDate;
    }

    public String getFormattedLastPaymentDate() {
        return formattedLastPaymentDate;
    }

    public String getFormattedPossibleMaxFirstPaymentDate() {
        return formattedPossibleMaxFirstPaymentDate;
    }

    public String getFormattedMobileLastPaymentDate() {
        return formattedMobileLastPaymentDate;
    }

    public String getFormattedMobilePossibleMinFirstPaymentDate() {
        return formattedMobilePossibleMinFirstPaymentDate;
    }

    public String getFormattedPossibleMinFirstPaymentDate() {
        return formattedPossibleMinFirstPaymentDate;
    }

    public String getFormattedMobileLoanStartDate() {
        return formattedMobileLoanStartDate;
    }

    public String getFormattedFirstPaymentDate() {
        return formattedFirstPaymentDate;
    }

    public String getFormattedMobilePossibleMaxFirstPaymentDate() {
        return formattedMobilePossibleMaxFirstPaymentDate;
    }

    public String getFormattedMobileFirstPaymentDate() {
        return formattedMobileFirstPaymentDate;
    }

    public String getFormattedEstimatedFirstMonthlyPaymentAmount() {
        return formattedEstimatedFirstMonthlyPaymentAmount;
    }

    public String getFormattedFixedPaymentAmount() { return formattedFixedPaymentAmount; }

    public String getFormattedCurrentPaymentAmount() { return formattedCurrentPaymentAmount; }

    public String getFormattedAdjustedInterestRate() {
        return formattedAdjustedInterestRate;
    }

    public String getFormattedNominalInterestRate() { return formattedNominalInterestRate; }

    public String getFormattedPrimeSpreadRate() {
        return formattedPrimeSpreadRate;
    }

    public String getFormattedAnnualVariableInterestRate() {
        return formattedAnnualVariableInterestRate;
    }

    public String getCollectionCommissionTotalAmount() {
        return collectionCommissionTotalAmount;
    }


    /**
     * Both members are single objects. A JSON array under attributes or messages makes Gson fail
     * with a JsonSyntaxException instead of producing a list.
     */
    public class MetaData {

        @SerializedName("attributes")
        @Expose
        private DraveVexStep2Attributes attributes;
        @SerializedName("messages")
        @Expose
        private ErrorMessagesEntity messages;

        public DraveVexStep2Attributes getAttributes() {
            return attributes;
        }

        public ErrorMessagesEntity getMessages() {
            return messages;
        }
    }

    /**
     * severity is a free String with no enum or constant set limiting its values here, so
     * comparisons must match the server's text exactly.
     */
    public class ErrorMessagesEntity {

        @SerializedName("messageCode")
        @Expose
        private String messageCode;
        @SerializedName("messageDescription")
        @Expose
        private String messageDescription;
        @SerializedName("severity")
        @Expose
        private String severity;

        public String getMessageDescription() {
            return messageDescription;
        }

        public String getMessageCode() { return messageCode; }

        public String getSeverity() { return severity; }
    }


    /**
     * Each entry is a CreditLoanStep2MetaData. Most keys match a top-level field with its
     * formatted prefix dropped, for example paymentAmount for formattedPaymentAmount. loanPurpose,
     * loanRequestCreateTimestamp, pdfRestUrlMetadata and utilizationPartyBalanceAmount have no
     * such top-level partner.
     */
    public class DraveVexStep2Attributes {
        @SerializedName("adjustedInterestRate")
        @Expose
        private CreditLoanStep2MetaData adjustedInterestRate;
        @SerializedName("annualVariableInterestRate")
        @Expose
        private CreditLoanStep2MetaData annualVariableInterestRate;
        @SerializedName("collectionCommissionTotalAmount")
        @Expose
        private CreditLoanStep2MetaData collectionCommissionTotalAmount;
        @SerializedName("currentPaymentAmount")
        @Expose
        private CreditLoanStep2MetaData currentPaymentAmount;
        @SerializedName("endDate")
        @Expose
        private CreditLoanStep2MetaData endDate;
        @SerializedName("endDateEstimatedPaymentAmount")
        @Expose
        private CreditLoanStep2MetaData endDateEstimatedPaymentAmount;
        @SerializedName("estimatedFirstMonthlyPaymentAmount")
        @Expose
        private CreditLoanStep2MetaData estimatedFirstMonthlyPaymentAmount;
        @SerializedName("firstPaymentDate")
        @Expose
        private CreditLoanStep2MetaData firstPaymentDate;
        @SerializedName("fixedPaymentAmount")
        @Expose
        private CreditLoanStep2MetaData fixedPaymentAmount;
        @SerializedName("interestPaymentAmount")
        @Expose
        private CreditLoanStep2MetaData interestPaymentAmount;
        @SerializedName("lastPaymentDate")
        @Expose
        private CreditLoanStep2MetaData lastPaymentDate;
        @SerializedName("loanPurpose")
        @Expose
        private CreditLoanStep2MetaData loanPurpose;
        @SerializedName("loanRequestCreateTimestamp")
        @Expose
        private CreditLoanStep2MetaData loanRequestCreateTimestamp;
        @SerializedName("loanRequestedPurposeDescription")
        @Expose
        private CreditLoanStep2MetaData loanRequestedPurposeDescription;
        @SerializedName("loanStartDate")
        @Expose
        private CreditLoanStep2MetaData loanStartDate;
        @SerializedName("monthlyLoanPaymentNumber")
        @Expose
        private CreditLoanStep2MetaData monthlyLoanPaymentNumber;
        @SerializedName("nextPaymentAmountInCurrentMonth")
        @Expose
        private CreditLoanStep2MetaData nextPaymentAmountInCurrentMonth;
        @SerializedName("paymentAmount")
        @Expose
        private CreditLoanStep2MetaData paymentAmount;
        @SerializedName("paymentsSpreadMethodDescription")
        @Expose
        private CreditLoanStep2MetaData paymentsSpreadMethodDescription;
        /**
         * Its url member is a raw string that nothing here checks or resolves. It is null when the
         * JSON omits it.
         */
        @SerializedName("pdfRestUrlMetadata")
        @Expose
        private CreditLoanStep2MetaData pdfRestUrlMetadata;
        @SerializedName("primeSpreadRate")
        @Expose
        private CreditLoanStep2MetaData primeSpreadRate;
        @SerializedName("principalPaymentFrequencyDescription")
        @Expose
        private CreditLoanStep2MetaData principalPaymentFrequencyDescription;
        @SerializedName("requestedLoanAmount")
        @Expose
        private CreditLoanStep2MetaData requestedLoanAmount;
        @SerializedName("requestedLoanPeriod")
        @Expose
        private CreditLoanStep2MetaData requestedLoanPeriod;
        @SerializedName("sequentMonthlyLoanPaymentNumber")
        @Expose
        private CreditLoanStep2MetaData sequentMonthlyLoanPaymentNumber;
        @SerializedName("utilizationPartyBalanceAmount")
        @Expose
        private CreditLoanStep2MetaData utilizationPartyBalanceAmount;

        /**
         * Every getter in this class returns null when its key is missing from attributes. A
         * chained call such as getPdfRestUrlMetadata().getUrl() therefore throws
         * NullPointerException unless the first result is checked.
         */
        public CreditLoanStep2MetaData getPdfRestUrlMetadata() { return pdfRestUrlMetadata; }

        public CreditLoanStep2MetaData getFixedPaymentAmount() { return fixedPaymentAmount; }

        public CreditLoanStep2MetaData getCurrentPaymentAmount() { return currentPaymentAmount; }

        public CreditLoanStep2MetaData getInterestPaymentAmount() { return interestPaymentAmount; }

        public CreditLoanStep2MetaData getPaymentAmount() { return paymentAmount; }

        public CreditLoanStep2MetaData getFirstPaymentDate() { return firstPaymentDate; }

        /**
         * The key here is endDate, while the top-level strings use formattedEndDateForMobile and
         * formattedEndDateEstimatedPaymentAmount. The names do not line up one-to-one.
         */
        public CreditLoanStep2MetaData getEndDate() { return endDate; }

        public CreditLoanStep2MetaData getMonthlyLoanPaymentNumber() { return monthlyLoanPaymentNumber; }

        public CreditLoanStep2MetaData getPrimeSpreadRate() { return primeSpreadRate; }

        public CreditLoanStep2MetaData getLoanRequestCreateTimestamp() { return loanRequestCreateTimestamp; }

        public CreditLoanStep2MetaData getPrincipalPaymentFrequencyDescription() { return principalPaymentFrequencyDescription; }

        public CreditLoanStep2MetaData getLoanPurpose() { return loanPurpose; }

        public CreditLoanStep2MetaData getNextPaymentAmountInCurrentMonth() { return nextPaymentAmountInCurrentMonth; }

        public CreditLoanStep2MetaData getLoanStartDate() { return loanStartDate; }

        public CreditLoanStep2MetaData getRequestedLoanPeriod() {
            return requestedLoanPeriod;
        }

        public CreditLoanStep2MetaData getAdjustedInterestRate() {
            return adjustedInterestRate;
        }

        public CreditLoanStep2MetaData getSequentMonthlyLoanPaymentNumber() {
            return sequentMonthlyLoanPaymentNumber;
        }

        public CreditLoanStep2MetaData getEndDateEstimatedPaymentAmount() {
            return endDateEstimatedPaymentAmount;
        }

        public CreditLoanStep2MetaData getAnnualVariableInterestRate() {
            return annualVariableInterestRate;
        }

        public CreditLoanStep2MetaData getUtilizationPartyBalanceAmount() {
            return utilizationPartyBalanceAmount;
        }
        public CreditLoanStep2MetaData getLastPaymentDate() {
            return lastPaymentDate;
        }

        public CreditLoanStep2MetaData getPaymentsSpreadMethodDescription() { return paymentsSpreadMethodDescription; }

        public CreditLoanStep2MetaData getCollectionCommissionTotalAmount() { return collectionCommissionTotalAmount; }

        public CreditLoanStep2MetaData getRequestedLoanAmount() {
            return requestedLoanAmount;
        }

        public CreditLoanStep2MetaData getLoanRequestedPurposeDescription() { return loanRequestedPurposeDescription; }

        public CreditLoanStep2MetaData getEstimatedFirstMonthlyPaymentAmount() { return estimatedFirstMonthlyPaymentAmount; }
    }

    /**
     * The three flags are primitive booleans, so a missing key reads as false and cannot be told
     * apart from an explicit false, while url stays null when absent. Example: {"hidden":true}
     * gives hidden true, disabled false, required false and url null.
     */
    public class CreditLoanStep2MetaData {
        @SerializedName("disabled")
        @Expose
        private boolean disabled;
        @SerializedName("hidden")
        @Expose
        private boolean hidden;
        @SerializedName("required")
        @Expose
        private boolean required;
        @SerializedName("url")
        @Expose
        private String url;

        /**
         * The boolean accessors use the get prefix instead of is. Gson reads the fields directly,
         * so accessor names have no effect on parsing.
         */
        public boolean getHidden() {
            return hidden;
        }

        public String getUrl() { return url; }

        public boolean getDisabled() { return disabled; }

        public boolean getRequired() { return required; }
    }

    /**
     * All five members are strings, including tableNumber and recordNumber. Numeric-looking values
     * therefore keep their exact text, e.g. "007" stays "007" instead of becoming 7.
     */
    public class MessageEntity implements Serializable {

        @SerializedName("messageCode")
        @Expose
        private String messageCode;
        @SerializedName("recordNumber")
        @Expose
        private String recordNumber;
        @SerializedName("screenCommentText")
        @Expose
        private String screenCommentText;
        @SerializedName("tableNumber")
        @Expose
        private String tableNumber;
        @SerializedName("messageTypeCode")
        @Expose
        private String messageTypeCode;

        public String getRecordNumber() {
            return recordNumber;
        }

        public String getMessageCode() {
            return messageCode;
        }

        public String getTableNumber() {
            return tableNumber;
        }

        public String getMessageTypeCode() {
            return messageTypeCode;
        }

        /**
         * Returned unchanged, so any line breaks or markup in the server text pass straight
         * through to whoever displays it.
         */
        public String getScreenCommentText() {
            return screenCommentText;
        }
    }

    /**
     * Groups message records by JSON key, and each list keeps the server's order with duplicates
     * included. An empty JSON array gives an empty list, while a missing key gives null, so
     * callers need both checks.
     */
    public class MessageMap implements Serializable {

        @SerializedName("infoTxt")
        @Expose
        private List<MessageEntity> infoTxt;
        @SerializedName("loanAccountTxt")
        @Expose
        private List<MessageEntity> loanAccountTxt;
        @SerializedName("loanDetails1Txt")
        @Expose
        private List<MessageEntity> loanDetails1Txt;
        @SerializedName("loanDetails2Txt")
        @Expose
        private List<MessageEntity> loanDetails2Txt;
        @SerializedName("loanTxtOnScreenTxt")
        @Expose
        private List<MessageEntity> loanTxtOnScreenTxt;
        @SerializedName("loanapprovedTxt")
        @Expose
        private List<MessageEntity> loanapprovedTxt;
        @SerializedName("messagesFYI")
        @Expose
        private List<MessageEntity> messagesFYI;

        public List<MessageEntity> getLoanapprovedTxt() { return loanapprovedTxt; }

        public List<MessageEntity> getLoanDetails1Txt() { return loanDetails1Txt; }

        public List<MessageEntity> getMessagesFYI() { return messagesFYI; }

        public List<MessageEntity> getLoanAccountTxt() { return loanAccountTxt; }

        public List<MessageEntity> getLoanDetails2Txt() { return loanDetails2Txt; }

        public List<MessageEntity> getLoanTxtOnScreenTxt() { return loanTxtOnScreenTxt; }

        public List<MessageEntity> getInfoTxt() { return infoTxt; }
    }

    /**
     * These last getters sit after the nested classes but read the outer class's own fields, not
     * anything inside MetaData or MessageMap.
     */
    public String getLastApproverSwitch() { return lastApproverSwitch; }

    public MessageMap getMessagesMap() { return messagesMap;}

    /**
     * Returns the nominalInterestRate key, not formattedNominalInterestRate. The class keeps both
     * and never converts one into the other.
     */
    public String getNominalInterestRate() {
        return nominalInterestRate;
    }

    /**
     * Returns the period string as sent. Its flags live separately under
     * metaData.attributes.requestedLoanPeriod and must be fetched through
     * getMetaData().getAttributes().
     */
    public String getRequestedLoanPeriod() {
        return requestedLoanPeriod;
    }
}
