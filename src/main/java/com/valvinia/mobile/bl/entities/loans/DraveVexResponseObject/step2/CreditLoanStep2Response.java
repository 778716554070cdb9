/*
 * Maps the JSON reply of a loan-request step onto read-only objects that Gson fills through
 * reflection, since no class here has setters or constructors. The top level carries display
 * strings for amounts, dates, rates, counts and descriptions. The "metadata" key leads to
 * MetaData, which holds a single ErrorMessagesEntity and a DraveVexStep2Attributes map of
 * per-field CreditLoanStep2MetaData descriptors (hidden, disabled, required, url, content). The
 * "messagesMap" key leads to MessageMap lists of MessageEntity texts. A key missing from the JSON
 * leaves its field at the Java default: null for objects, false for booleans.
 */
package com.valvinia.mobile.bl.entities.loans.DraveVexResponseObject.step2;

import com.valvinia.mobile.bl.entities.rest.BnhpWizardRestResponseEntity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/***
 * Represents the Response from the rest service.
 */
public class CreditLoanStep2Response extends BnhpWizardRestResponseEntity {
    /**
     * Every formatted* value is a String exactly as the service sent it, so any arithmetic or
     * comparison needs parsing by the caller first. Gson writes whatever text the key holds, and
     * an absent key leaves null.
     */
    @SerializedName("formattedPaymentAmount")
    @Expose
    private String formattedPaymentAmount;
    @SerializedName("formattedCurrentPaymentAmount")
    @Expose
    private String formattedCurrentPaymentAmount;
    @SerializedName("formattedInterestPaymentAmount")
    @Expose
    private String formattedInterestPaymentAmount;
    /**
     * Separate from formattedFixedPaymentAmount and formattedPaymentAmount, and nothing here
     * derives one amount from another, so each can be set or null on its own.
     */
    @SerializedName("formattedEstimatedFirstMonthlyPaymentAmount")
    @Expose
    private String formattedEstimatedFirstMonthlyPaymentAmount;
    @SerializedName("formattedFixedPaymentAmount")
    @Expose
    private String formattedFixedPaymentAmount;
    @SerializedName("formattedNextPaymentAmountInCurrentMonth")
    @Expose
    private String formattedNextPaymentAmountInCurrentMonth;
    /**
     * The plain and "Mobile" date variants come from distinct keys. Nothing links them, so
     * formattedFirstPaymentDate may be set while formattedMobileFirstPaymentDate is null, or the
     * reverse.
     */
    @SerializedName("formattedFirstPaymentDate")
    @Expose
    private String formattedFirstPaymentDate;
    @SerializedName("formattedMobileFirstPaymentDate")
    @Expose
    private String formattedMobileFirstPaymentDate;
    @SerializedName("formattedEndDateForMobile")
    @Expose
    private String formattedEndDateForMobile;
    @SerializedName("formattedMobileLastPaymentDate")
    @Expose
    private String formattedMobileLastPaymentDate;
    @SerializedName("formattedEndDateEstimatedPaymentAmount")
    @Expose
    private String formattedEndDateEstimatedPaymentAmount;
    /**
     * The min and max first-payment dates form a pair of bounds, but they are independent strings.
     * Nothing here checks that min comes before max or that both are present.
     */
    @SerializedName("formattedPossibleMaxFirstPaymentDate")
    @Expose
    private String formattedPossibleMaxFirstPaymentDate;
    @SerializedName("formattedPossibleMinFirstPaymentDate")
    @Expose
    private String formattedPossibleMinFirstPaymentDate;
    @SerializedName("formattedMobileLoanStartDate")
    @Expose
    private String formattedMobileLoanStartDate;
    @SerializedName("formattedLoanStartDate")
    @Expose
    private String formattedLoanStartDate;
    @SerializedName("formattedLastPaymentDate")
    @Expose
    private String formattedLastPaymentDate;
    @SerializedName("formattedMobilePossibleMaxFirstPaymentDate")
    @Expose
    private String formattedMobilePossibleMaxFirstPaymentDate;
    @SerializedName("formattedMobilePossibleMinFirstPaymentDate")
    @Expose
    private String formattedMobilePossibleMinFirstPaymentDate;
    /**
     * The rates are kept as text. The unformatted nominalInterestRate further down is a separate
     * key, so the two nominal-rate fields may disagree or one may be missing.
     */
    @SerializedName("formattedAdjustedInterestRate")
    @Expose
    private String formattedAdjustedInterestRate;
    @SerializedName("formattedNominalInterestRate")
    @Expose
    private String formattedNominalInterestRate;
    @SerializedName("formattedPrimeSpreadRate")
    @Expose
    private String formattedPrimeSpreadRate;
    @SerializedName("formattedAnnualVariableInterestRate")
    @Expose
    private String formattedAnnualVariableInterestRate;
    /**
     * Counts are typed as String. If the service sends a JSON number here, Gson's String handling
     * still reads it, yielding its text form, so 36 arrives as "36".
     */
    @SerializedName("monthlyLoanPaymentNumber")
    @Expose
    private String monthlyLoanPaymentNumber;
    @SerializedName("sequentMonthlyLoanPaymentNumber")
    @Expose
    private String sequentMonthlyLoanPaymentNumber;
    @SerializedName("requestedLoanPeriod")
    @Expose
    private String requestedLoanPeriod;
    /**
     * These description strings each have a same-named descriptor entry in
     * DraveVexStep2Attributes, which holds that field's display flags rather than its text.
     */
    @SerializedName("paymentsSpreadMethodDescription")
    @Expose
    private String paymentsSpreadMethodDescription;
    @SerializedName("loanRequestedPurposeDescription")
    @Expose
    private String loanRequestedPurposeDescription;
    /**
     * Its descriptor in DraveVexStep2Attributes is keyed requestedLoanAmount, without the
     * "formatted" prefix.
     */
    @SerializedName("formattedRequestedLoanAmount")
    @Expose
    private String formattedRequestedLoanAmount;
    @SerializedName("principalPaymentFrequencyDescription")
    @Expose
    private String principalPaymentFrequencyDescription;
    /**
     * Unlike the other amounts, this key has no "formatted" prefix. The same wire name also keys
     * an entry in DraveVexStep2Attributes.
     */
    @SerializedName("collectionCommissionTotalAmount")
    @Expose
    private String collectionCommissionTotalAmount;
    /**
     * The wire key is lowercase "metadata" while the field is metaData. The field can be renamed
     * freely, but the annotation value must stay as the service spells it or the whole block stays
     * null.
     */
    @SerializedName("metadata")
    @Expose
    private MetaData metaData;
    /**
     * Raw counterpart of formattedNominalInterestRate, read from its own key with no conversion
     * between them.
     */
    @SerializedName("nominalInterestRate")
    @Expose
    private String nominalInterestRate;
    /**
     * Kept as the raw string sent; this class does not interpret its value.
     */
    @SerializedName("lastApproverSwitch")
    @Expose
    private String lastApproverSwitch;

    /**
     * Holds the grouped message lists. It stays null when the reply has no "messagesMap" key, in
     * which case no list is reachable at all.
     */
    @SerializedName("messagesMap")
    @Expose
    private MessageMap messagesMap;

    /**
     * Getters return each field as stored, with no null checks or fallbacks, so a key missing from
     * the reply reaches the caller as null.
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

    public MessageMap getMessagesMap() {
        return messagesMap;
    }

    public String getRequestedLoanPeriod() {
        return requestedLoanPeriod;
    }

    /**
     * Inner container for the "metadata" object. It gathers the per-field display descriptors and
     * the single error-message block; both stay null when their key is absent.
     */
    public class MetaData {

        @SerializedName("attributes")
        @Expose
        private DraveVexStep2Attributes attributes;
        /**
         * Maps to one ErrorMessagesEntity object, not a list, so this key is read as a JSON
         * object.
         */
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
     * Code, description and severity all stay plain strings. Severity is not turned into an enum,
     * so callers compare it as text.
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

        public String getMessageCode() {
            return messageCode;
        }

        public String getSeverity() {
            return severity;
        }
    }

    /**
     * Element type shared by every MessageMap list. Each entry carries its identifying numbers and
     * type code as strings next to the text to show.
     */
    public class MessageEntity {

        @SerializedName("recordNumber")
        @Expose
        private String recordNumber;
        @SerializedName("messageCode")
        @Expose
        private String messageCode;
        @SerializedName("tableNumber")
        @Expose
        private String tableNumber;
        @SerializedName("messageTypeCode")
        @Expose
        private String messageTypeCode;
        @SerializedName("screenCommentText")
        @Expose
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
     * Display descriptor for one field of the reply. The flags are primitive booleans, so an
     * absent key reads as false: a descriptor without "hidden" reads as visible, one without
     * "disabled" as enabled, and one without "required" as optional. The getters are named
     * getHidden and so on rather than isHidden.
     */
    public class CreditLoanStep2MetaData {

        @SerializedName("hidden")
        @Expose
        private boolean hidden;
        /**
         * The url and content strings are null unless sent. The pdfRestUrlMetadata entry uses this
         * same shape, so its details arrive through these two fields.
         */
        @SerializedName("url")
        @Expose
        private String url;
        @SerializedName("disabled")
        @Expose
        private boolean disabled;
        @SerializedName("required")
        @Expose
        private boolean required;
        @SerializedName("content")
        @Expose
        private String content;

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

        public String getContent() {
            return content;
        }
    }

    /**
     * Each key is mostly the top-level field name without the "formatted" prefix: the flags for
     * formattedFixedPaymentAmount sit under fixedPaymentAmount. Not every value has an entry; for
     * example there is none for nominalInterestRate. Some entries, such as
     * loanRequestCreateTimestamp, loanPurpose and utilizationPartyBalanceAmount, have no top-level
     * value at all.
     */
    public class DraveVexStep2Attributes {

        @SerializedName("fixedPaymentAmount")
        @Expose
        private CreditLoanStep2MetaData fixedPaymentAmount;
        @SerializedName("collectionCommissionTotalAmount")
        @Expose
        private CreditLoanStep2MetaData collectionCommissionTotalAmount;
        @SerializedName("currentPaymentAmount")
        @Expose
        private CreditLoanStep2MetaData currentPaymentAmount;
        @SerializedName("interestPaymentAmount")
        @Expose
        private CreditLoanStep2MetaData interestPaymentAmount;
        @SerializedName("paymentAmount")
        @Expose
        private CreditLoanStep2MetaData paymentAmount;
        @SerializedName("firstPaymentDate")
        @Expose
        private CreditLoanStep2MetaData firstPaymentDate;
        /**
         * Keyed endDate, while the top-level value is named formattedEndDateForMobile, so the
         * name-without-prefix rule does not hold here.
         */
        @SerializedName("endDate")
        @Expose
        private CreditLoanStep2MetaData endDate;
        @SerializedName("monthlyLoanPaymentNumber")
        @Expose
        private CreditLoanStep2MetaData monthlyLoanPaymentNumber;
        @SerializedName("primeSpreadRate")
        @Expose
        private CreditLoanStep2MetaData primeSpreadRate;
        /**
         * Descriptor only: the reply class holds no value field for this key.
         */
        @SerializedName("loanRequestCreateTimestamp")
        @Expose
        private CreditLoanStep2MetaData loanRequestCreateTimestamp;
        @SerializedName("principalPaymentFrequencyDescription")
        @Expose
        private CreditLoanStep2MetaData principalPaymentFrequencyDescription;
        @SerializedName("loanPurpose")
        @Expose
        private CreditLoanStep2MetaData loanPurpose;
        @SerializedName("nextPaymentAmountInCurrentMonth")
        @Expose
        private CreditLoanStep2MetaData nextPaymentAmountInCurrentMonth;
        @SerializedName("loanStartDate")
        @Expose
        private CreditLoanStep2MetaData loanStartDate;
        @SerializedName("requestedLoanPeriod")
        @Expose
        private CreditLoanStep2MetaData requestedLoanPeriod;
        @SerializedName("adjustedInterestRate")
        @Expose
        private CreditLoanStep2MetaData adjustedInterestRate;
        @SerializedName("sequentMonthlyLoanPaymentNumber")
        @Expose
        private CreditLoanStep2MetaData sequentMonthlyLoanPaymentNumber;
        @SerializedName("endDateEstimatedPaymentAmount")
        @Expose
        private CreditLoanStep2MetaData endDateEstimatedPaymentAmount;
        @SerializedName("annualVariableInterestRate")
        @Expose
        private CreditLoanStep2MetaData annualVariableInterestRate;
        /**
         * Descriptor only, like loanRequestCreateTimestamp: no matching value field exists at the
         * top level.
         */
        @SerializedName("utilizationPartyBalanceAmount")
        @Expose
        private CreditLoanStep2MetaData utilizationPartyBalanceAmount;
        @SerializedName("lastPaymentDate")
        @Expose
        private CreditLoanStep2MetaData lastPaymentDate;
        @SerializedName("paymentsSpreadMethodDescription")
        @Expose
        private CreditLoanStep2MetaData paymentsSpreadMethodDescription;
        @SerializedName("requestedLoanAmount")
        @Expose
        private CreditLoanStep2MetaData requestedLoanAmount;
        @SerializedName("loanRequestedPurposeDescription")
        @Expose
        private CreditLoanStep2MetaData loanRequestedPurposeDescription;
        @SerializedName("estimatedFirstMonthlyPaymentAmount")
        @Expose
        private CreditLoanStep2MetaData estimatedFirstMonthlyPaymentAmount;
        /**
         * The only key with a "Metadata" suffix. It describes a URL rather than a displayed value,
         * so its useful data is in the descriptor's url and content.
         */
        @SerializedName("pdfRestUrlMetadata")
        @Expose
        private CreditLoanStep2MetaData pdfRestUrlMetadata;

        /**
         * Each getter returns null when the service omitted that entry. A chained call such as
         * getFixedPaymentAmount().getHidden() therefore throws NullPointerException unless the
         * descriptor is checked first.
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
     * Seven lists of MessageEntity, one per message group key. The explicit null initializers
     * equal the Java default. An absent key leaves null, while an empty JSON array yields an empty
     * list, so callers must tell these two cases apart.
     */
    public class MessageMap {

        @SerializedName("paymentAmountTxt")
        @Expose
        private List<MessageEntity> paymentAmountTxt = null;
        @SerializedName("signAgreementTxt")
        @Expose
        private List<MessageEntity> signAgreementTxt = null;
        @SerializedName("loanRequestStep2Txt")
        @Expose
        private List<MessageEntity> loanRequestStep2Txt = null;
        @SerializedName("infoTxt")
        @Expose
        private List<MessageEntity> infoTxt = null;
        @SerializedName("messagesFYI")
        @Expose
        private List<MessageEntity> messagesFYI = null;
        @SerializedName("annualVariableInterestRateTxt")
        @Expose
        private List<MessageEntity> annualVariableInterestRateTxt = null;
        @SerializedName("secondPaymentAmountTxt")
        @Expose
        private List<MessageEntity> secondPaymentAmountTxt = null;

        /**
         * Getters hand out the list instance Gson built, not a copy, so changes a caller makes to
         * it show up in this response.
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
