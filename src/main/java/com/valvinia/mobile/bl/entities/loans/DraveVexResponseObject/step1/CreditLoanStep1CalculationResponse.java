/*
 * Defines the data-only model that Gson fills from the JSON answer to a credit-loan calculation
 * request, with no logic beyond getters and no setters, so every value comes from deserialization.
 * The outer class holds display-ready strings and two nested sections: metaData, whose attributes
 * give per-field flags and a url for each step-2 item, and messagesMap, which groups server text
 * lines under named keys. Callers read top-down (response, then getMetaData().getAttributes(),
 * then one CreditLoanStep2MetaData), and every link in that chain can be null when the JSON omits
 * the key.
 */
package com.valvinia.mobile.bl.entities.loans.DraveVexResponseObject.step1;

import com.valvinia.mobile.bl.entities.rest.BnhpWizardRestResponseEntity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CreditLoanStep1CalculationResponse extends BnhpWizardRestResponseEntity {

    /**Response - request step 2 */
    @Expose
    @SerializedName("formattedEndDateEstimatedPaymentAmount")
        private String formattedEndDateEstimatedPaymentAmount;
    /**
     * The amount and date fields below are plain Strings that are stored exactly as received.
     * Nothing in this class parses, rounds or validates them, so any arithmetic or date logic must
     * parse them at the call site. Any key absent from the JSON leaves its field null.
     */
    @Expose
    @SerializedName("formattedPaymentAmount")
        private String formattedPaymentAmount;
    @Expose
    @SerializedName("formattedNextPaymentAmountInCurrentMonth")
        private String formattedNextPaymentAmountInCurrentMonth;
    @Expose
    @SerializedName("formattedInterestPaymentAmount")
        private String formattedInterestPaymentAmount;
    @Expose
    @SerializedName("formattedEndDateForMobile")
        private String formattedEndDateForMobile;
    @Expose
    @SerializedName("loanRequestedPurposeDescription")
        private String loanRequestedPurposeDescription;
    @Expose
    @SerializedName("metadata")
        private MetaData metaData;
    @Expose
    @SerializedName("formattedRequestedLoanAmount")
        private String formattedRequestedLoanAmount;
    /**
     * Declared as String even though the value is a count. Gson's String adapter accepts a JSON
     * number and stores its text, so a payload of 36 becomes "36" and "36.0" stays "36.0". Callers
     * comparing counts should parse rather than compare strings.
     */
    @Expose
    @SerializedName("monthlyLoanPaymentNumber")
        private String monthlyLoanPaymentNumber;
    @Expose
    @SerializedName("sequentMonthlyLoanPaymentNumber")
        private String sequentMonthlyLoanPaymentNumber;
    @Expose
    @SerializedName("paymentsSpreadMethodDescription")
        private String paymentsSpreadMethodDescription;
    @Expose
    @SerializedName("principalPaymentFrequencyDescription")
    private String principalPaymentFrequencyDescription;
    @Expose
    @SerializedName("formattedLoanStartDate")
        private String formattedLoanStartDate;
    @Expose
    @SerializedName("formattedLastPaymentDate")
        private String formattedLastPaymentDate;
    /**
     * The plain and "Mobile" date fields come in separate pairs (start, first, last, min and max
     * first payment). Each is filled independently from its own key, so one of a pair may be null
     * while the other is set, and nothing here keeps them consistent.
     */
    @Expose
    @SerializedName("formattedPossibleMaxFirstPaymentDate")
    private String formattedPossibleMaxFirstPaymentDate;
    @Expose
    @SerializedName("formattedMobileLastPaymentDate")
        private String formattedMobileLastPaymentDate;
    @Expose
    @SerializedName("requestedLoanPeriod")
    private String requestedLoanPeriod;


    /**
     * Together with formattedMobilePossibleMaxFirstPaymentDate, this field holds the bounds of the
     * first-payment window as sent. No check here ensures min is not after max.
     */
    @Expose
    @SerializedName("formattedMobilePossibleMinFirstPaymentDate")
        private String formattedMobilePossibleMinFirstPaymentDate;
    @Expose
    @SerializedName("formattedPossibleMinFirstPaymentDate")
        private String formattedPossibleMinFirstPaymentDate;
    @Expose
    @SerializedName("formattedMobileLoanStartDate")
        private String formattedMobileLoanStartDate;
    @Expose
    @SerializedName("formattedFirstPaymentDate")
        private String formattedFirstPaymentDate;
    @Expose
    @SerializedName("formattedMobilePossibleMaxFirstPaymentDate")
    private String formattedMobilePossibleMaxFirstPaymentDate;
    @Expose
    @SerializedName("formattedMobileFirstPaymentDate")
        private String formattedMobileFirstPaymentDate;
    @Expose
    @SerializedName("formattedEstimatedFirstMonthlyPaymentAmount")
    private String formattedEstimatedFirstMonthlyPaymentAmount;
    @Expose
    @SerializedName("formattedFixedPaymentAmount")
    private String formattedFixedPaymentAmount;
    @Expose
    @SerializedName("formattedCurrentPaymentAmount")
    private String formattedCurrentPaymentAmount;
    /**
     * The rate fields are separate strings per rate kind, and the server's formatting, such as a
     * percent sign, is kept as-is.
     */
    @Expose
    @SerializedName("formattedAdjustedInterestRate")
    private String formattedAdjustedInterestRate;
    @Expose
    @SerializedName("formattedNominalInterestRate")
    private String formattedNominalInterestRate;
    @Expose
    @SerializedName("formattedPrimeSpreadRate")
    private String formattedPrimeSpreadRate;
    @Expose
    @SerializedName("formattedAnnualVariableInterestRate")
    private String formattedAnnualVariableInterestRate;
    /**
     * This amount and nominalInterestRate below lack the "formatted" prefix, while
     * formattedNominalInterestRate also exists as a separate key. Both forms are kept side by side
     * and neither is derived from the other.
     */
    @Expose
    @SerializedName("collectionCommissionTotalAmount")
    private String collectionCommissionTotalAmount;
    @Expose
    @SerializedName("nominalInterestRate")
    private String nominalInterestRate;
    /**
     * Stored as a String. If the server sends a JSON boolean, Gson's String adapter turns true
     * into "true", so callers checking this flag must compare text.
     */
    @Expose
    @SerializedName("lastApproverSwitch")
    private String lastApproverSwitch;

    /**
     * A single object whose fields are named text lists. See MessageMap. It is null when the
     * response has no "messagesMap" key, so callers must test it before reaching into a list.
     */
    @Expose
    @SerializedName("messagesMap")
    private MessageMap messagesMap;

    /**
     * Each getter returns the field directly with no default, so the result is null whenever the
     * matching key was missing or explicitly null in the JSON.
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

    /**
     * Returns the whole metadata block. Reaching a single field's flags takes
     * getMetaData().getAttributes().getX(), and each of the three steps may yield null.
     */
    public CreditLoanStep1CalculationResponse.MetaData getMetaData() {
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

    public String getFormattedFixedPaymentAmount() {
        return formattedFixedPaymentAmount;
    }

    public String getFormattedCurrentPaymentAmount() {
        return formattedCurrentPaymentAmount;
    }

    public String getFormattedAdjustedInterestRate() {
        return formattedAdjustedInterestRate;
    }

    public String getFormattedNominalInterestRate() {
        return formattedNominalInterestRate;
    }

    public String getFormattedPrimeSpreadRate() {
        return formattedPrimeSpreadRate;
    }

    public String getFormattedAnnualVariableInterestRate() {
        return formattedAnnualVariableInterestRate;
    }

    public String getCollectionCommissionTotalAmount() {
        return collectionCommissionTotalAmount;
    }

    public String getNominalInterestRate() {
        return nominalInterestRate;
    }

    public String getLastApproverSwitch() {
        return lastApproverSwitch;
    }

    /**
     * Returns the same MessageMap instance on every call, so changes a caller makes to its lists
     * are seen by later readers of this response.
     */
    public MessageMap getMessagesMap() {
        return messagesMap;
    }

    public String getRequestedLoanPeriod() {
        return requestedLoanPeriod;
    }

    /**
     * Despite sitting under the "messages" key of MetaData, this maps a single JSON object, not an
     * array. A payload with an array there makes Gson throw while parsing the whole response.
     */
    public class ErrorMessagesEntity {
        @Expose
        @SerializedName("messageDescription")
        private String messageDescription;
        @Expose
        @SerializedName("messageCode")
        private String messageCode;
        /**
         * Severity is kept as an unparsed string. Any ordering or filtering by level has to be
         * done by the caller.
         */
        @Expose
        @SerializedName("severity")
        private String severity;

        public String getMessageDescription() {
            return messageDescription;
        }

        public String getMessageCode() {
            return messageCode;
        }

        public String getSeverity() {
            return severity;
        }
    }

    /**
     * Maps each step-2 field name to its own CreditLoanStep2MetaData flag set, so the UI can look
     * up per-item visibility, enablement, requirement and url. The keys mirror many of the outer
     * class's value fields without the "formatted" prefix, but the two sets are filled
     * independently.
     */
    public class DraveVexStep2Attributes {
        @Expose
        @SerializedName("pdfRestUrlMetadata")
        private CreditLoanStep2MetaData pdfRestUrlMetadata;
        /**
         * Every member shares the CreditLoanStep2MetaData type, and any key missing from
         * "attributes" leaves its member null instead of an all-false flag object.
         */
        @Expose
        @SerializedName("fixedPaymentAmount")
        private CreditLoanStep2MetaData fixedPaymentAmount;
        @Expose
        @SerializedName("currentPaymentAmount")
        private CreditLoanStep2MetaData currentPaymentAmount;
        @Expose
        @SerializedName("interestPaymentAmount")
        private CreditLoanStep2MetaData interestPaymentAmount;
        @Expose
        @SerializedName("paymentAmount")
        private CreditLoanStep2MetaData paymentAmount;
        @Expose
        @SerializedName("firstPaymentDate")
        private CreditLoanStep2MetaData firstPaymentDate;
        @Expose
        @SerializedName("endDate")
        private CreditLoanStep2MetaData endDate;
        @Expose
        @SerializedName("monthlyLoanPaymentNumber")
        private CreditLoanStep2MetaData monthlyLoanPaymentNumber;
        @Expose
        @SerializedName("primeSpreadRate")
        private CreditLoanStep2MetaData primeSpreadRate;
        /**
         * Like the other entries, this carries only flags and a url, not the timestamp value
         * itself.
         */
        @Expose
        @SerializedName("loanRequestCreateTimestamp")
        private CreditLoanStep2MetaData loanRequestCreateTimestamp;
        @Expose
        @SerializedName("principalPaymentFrequencyDescription")
        private CreditLoanStep2MetaData principalPaymentFrequencyDescription;
        @Expose
        @SerializedName("loanPurpose")
        private CreditLoanStep2MetaData loanPurpose;
        @Expose
        @SerializedName("nextPaymentAmountInCurrentMonth")
        private CreditLoanStep2MetaData nextPaymentAmountInCurrentMonth;
        @Expose
        @SerializedName("loanStartDate")
        private CreditLoanStep2MetaData loanStartDate;
        @Expose
        @SerializedName("requestedLoanPeriod")
        private CreditLoanStep2MetaData requestedLoanPeriod;
        @Expose
        @SerializedName("adjustedInterestRate")
        private CreditLoanStep2MetaData adjustedInterestRate;
        @Expose
        @SerializedName("sequentMonthlyLoanPaymentNumber")
        private CreditLoanStep2MetaData sequentMonthlyLoanPaymentNumber;
        @Expose
        @SerializedName("endDateEstimatedPaymentAmount")
        private CreditLoanStep2MetaData endDateEstimatedPaymentAmount;
        @Expose
        @SerializedName("annualVariableInterestRate")
        private CreditLoanStep2MetaData annualVariableInterestRate;
        @Expose
        @SerializedName("utilizationPartyBalanceAmount")
        private CreditLoanStep2MetaData utilizationPartyBalanceAmount;
        @Expose
        @SerializedName("lastPaymentDate")
        private CreditLoanStep2MetaData lastPaymentDate;
        @Expose
        @SerializedName("paymentsSpreadMethodDescription")
        private CreditLoanStep2MetaData paymentsSpreadMethodDescription;
        @Expose
        @SerializedName("collectionCommissionTotalAmount")
        private CreditLoanStep2MetaData collectionCommissionTotalAmount;
        @Expose
        @SerializedName("requestedLoanAmount")
        private CreditLoanStep2MetaData requestedLoanAmount;
        @Expose
        @SerializedName("loanRequestedPurposeDescription")
        private CreditLoanStep2MetaData loanRequestedPurposeDescription;
        @Expose
        @SerializedName("estimatedFirstMonthlyPaymentAmount")
        private CreditLoanStep2MetaData estimatedFirstMonthlyPaymentAmount;

        /**
         * The getters hand back the nested objects themselves, so flag values read through them
         * reflect this response only.
         */
        public CreditLoanStep2MetaData getPdfRestUrlMetadata() {
            return pdfRestUrlMetadata;
        }

        public CreditLoanStep2MetaData getFixedPaymentAmount() {
            return fixedPaymentAmount;
        }

        public CreditLoanStep2MetaData getCurrentPaymentAmount() {
            return currentPaymentAmount;
        }

        public CreditLoanStep2MetaData getInterestPaymentAmount() {
            return interestPaymentAmount;
        }

        public CreditLoanStep2MetaData getPaymentAmount() {
            return paymentAmount;
        }

        public CreditLoanStep2MetaData getFirstPaymentDate() {
            return firstPaymentDate;
        }

        public CreditLoanStep2MetaData getEndDate() {
            return endDate;
        }

        public CreditLoanStep2MetaData getMonthlyLoanPaymentNumber() {
            return monthlyLoanPaymentNumber;
        }

        public CreditLoanStep2MetaData getPrimeSpreadRate() {
            return primeSpreadRate;
        }

        public CreditLoanStep2MetaData getLoanRequestCreateTimestamp() {
            return loanRequestCreateTimestamp;
        }

        public CreditLoanStep2MetaData getPrincipalPaymentFrequencyDescription() {
            return principalPaymentFrequencyDescription;
        }

        public CreditLoanStep2MetaData getLoanPurpose() {
            return loanPurpose;
        }

        public CreditLoanStep2MetaData getNextPaymentAmountInCurrentMonth() {
            return nextPaymentAmountInCurrentMonth;
        }

        public CreditLoanStep2MetaData getLoanStartDate() {
            return loanStartDate;
        }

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

        public CreditLoanStep2MetaData getPaymentsSpreadMethodDescription() {
            return paymentsSpreadMethodDescription;
        }

        public CreditLoanStep2MetaData getCollectionCommissionTotalAmount() {
            return collectionCommissionTotalAmount;
        }

        public CreditLoanStep2MetaData getRequestedLoanAmount() {
            return requestedLoanAmount;
        }

        public CreditLoanStep2MetaData getLoanRequestedPurposeDescription() {
            return loanRequestedPurposeDescription;
        }

        public CreditLoanStep2MetaData getEstimatedFirstMonthlyPaymentAmount() {
            return estimatedFirstMonthlyPaymentAmount;
        }
    }
    /**
     * Wraps the "messages" and "attributes" sections of the "metadata" JSON object. It is
     * reachable only through getMetaData on the outer response.
     */
    public class MetaData{
        @Expose
        @SerializedName("messages")
        private CreditLoanStep1CalculationResponse.ErrorMessagesEntity messages;
        /**
         * Holds the per-field flag map. It is null if the metadata object omits "attributes".
         */
        @Expose
        @SerializedName("attributes")
        private CreditLoanStep1CalculationResponse.DraveVexStep2Attributes attributes;

        public CreditLoanStep1CalculationResponse.ErrorMessagesEntity getMessages() {
            return messages;
        }

        public CreditLoanStep1CalculationResponse.DraveVexStep2Attributes getAttributes() {
            return attributes;
        }
    }
    /**
     * A flag set attached to one step-2 item. The three booleans are primitives, so a missing key,
     * or a JSON null, leaves them false, because Gson skips assigning null to primitive fields.
     */
    public class CreditLoanStep2MetaData {
        @Expose
        @SerializedName("hidden")
        private boolean hidden;
        /**
         * Only url is nullable here. For most items it is expected absent, so callers reading it
         * must handle null.
         */
        @Expose
        @SerializedName("url")
        private String url;
        @Expose
        @SerializedName("disabled")
        private boolean disabled;
        @Expose
        @SerializedName("required")
        private boolean required;

        /**
         * Gson's boolean adapter also accepts string tokens through Boolean.parseBoolean, so
         * "true" yields true while "yes" or "1" as a string yields false.
         */
        public boolean getHidden() {
            return hidden;
        }

        public String getUrl() {
            return url;
        }

        public boolean getDisabled() {
            return disabled;
        }

        public boolean getRequired() {
            return required;
        }
    }
    /**
     * One text entry inside a MessageMap list. All five parts, including the numeric-looking
     * recordNumber and tableNumber, stay strings exactly as sent.
     */
    public class MessageEntity {
        @Expose
        @SerializedName("recordNumber")
        private String recordNumber;
        @Expose
        @SerializedName("messageCode")
        private String messageCode;
        @Expose
        @SerializedName("tableNumber")
        private String tableNumber;
        @Expose
        @SerializedName("messageTypeCode")
        private String messageTypeCode;
        @Expose
        @SerializedName("screenCommentText")
        private String screenCommentText;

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

        public String getScreenCommentText() {
            return screenCommentText;
        }
    }

    /**
     * Each member is a list keyed by a fixed JSON name. A missing key gives null, while an empty
     * JSON array gives an empty list, so callers must check both before iterating or indexing.
     */
    public class MessageMap {
        @Expose
        @SerializedName("secondPaymentAmountTxt")
        private List<MessageEntity> secondPaymentAmountTxt;
        @Expose
        @SerializedName("paymentAmountTxt")
        private List<MessageEntity> paymentAmountTxt;
        @Expose
        @SerializedName("signAgreementTxt")
        private List<MessageEntity> signAgreementTxt;
        @Expose
        @SerializedName("loanRequestStep2Txt")
        private List<MessageEntity> loanRequestStep2Txt;
        @Expose
        @SerializedName("infoTxt")
        private List<MessageEntity> infoTxt;
        @Expose
        @SerializedName("messagesFYI")
        private List<MessageEntity> messagesFYI;
        @Expose
        @SerializedName("annualVariableInterestRateTxt")
        private List<MessageEntity> annualVariableInterestRateTxt;

        /**
         * Returns the list instance Gson built, not a copy, so adding or removing entries changes
         * this response's state for every other holder of it.
         */
        public List<MessageEntity> getSecondPaymentAmountTxt() {
            return secondPaymentAmountTxt;
        }

        public List<MessageEntity> getPaymentAmountTxt() {
            return paymentAmountTxt;
        }

        public List<MessageEntity> getSignAgreementTxt() {
            return signAgreementTxt;
        }

        public List<MessageEntity> getLoanRequestStep2Txt() {
            return loanRequestStep2Txt;
        }

        public List<MessageEntity> getInfoTxt() {
            return infoTxt;
        }

        public List<MessageEntity> getMessagesFYI() {
            return messagesFYI;
        }

        public List<MessageEntity> getAnnualVariableInterestRateTxt() {
            return annualVariableInterestRateTxt;
        }
    }


}
