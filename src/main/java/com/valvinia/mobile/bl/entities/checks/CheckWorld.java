/*
 * Maps a checks-world JSON reply, through Gson annotations, onto a wizard REST response. It holds
 * retrieval data describing the account and date range, plus a list of transactions, each of which
 * may carry beneficiary details. Every value, including amounts, balances and dates, is kept as
 * the string the server sent; nothing is parsed, computed or validated here. @SerializedName fixes
 * the JSON key whatever the Java field is called, and @Expose marks each field for Gson instances
 * built to exclude unmarked fields. Transaction is a static nested class, while
 * BeneficiaryDetailsData and RetrievalTransactionData are inner classes tied to an enclosing
 * CheckWorld instance.
 */
package com.valvinia.mobile.bl.entities.checks;

import com.valvinia.mobile.bl.entities.rest.BnhpWizardRestResponseEntity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * EchecksWorld presentation class for mobile
 */
public class CheckWorld extends BnhpWizardRestResponseEntity {

    /**
     * Has a getter but no setter, so other code can only read it; its value comes from
     * deserialization or stays null.
     */
    @SerializedName("retrievalTransactionData")
    @Expose
    private RetrievalTransactionData retrievalTransactionData;

    /**
     * Unlike the retrieval data, this list can be replaced through setTransactions. The getter
     * returns the stored list itself, so a caller that changes it changes this object's state.
     */
    @SerializedName("transactions")
    @Expose
    private List<Transaction> transactions;

    /**
     * Stores the given reference as is; passing null clears the list.
     */
    public void setTransactions(List<Transaction> transactions) {
        this.transactions = transactions;
    }

    public RetrievalTransactionData getRetrievalTransactionData() {
        return retrievalTransactionData;
    }

    public List<Transaction> getTransactions(){
        return transactions;
    }

    /**
     * Static, so it can be created with new CheckWorld.Transaction() without an enclosing
     * CheckWorld. It has a getter and a setter for every field.
     */
    public static class Transaction {

        /**
         * Each JSON key here matches its field name, so renaming a field alone does not change the
         * wire format, but changing the annotation value does.
         */
        @SerializedName("activityTypeCode")
        @Expose
        private String activityTypeCode;

        @SerializedName("activityDescription")
        @Expose
        private String activityDescription;

        @SerializedName("details")
        @Expose
        private String details;

        @SerializedName("textCode")
        @Expose
        private String textCode;

        @SerializedName("referenceNumber")
        @Expose
        private String referenceNumber;

        @SerializedName("referenceCatenatedNumber")
        @Expose
        private String referenceCatenatedNumber;

        /**
         * Dates appear in several independent string forms: formatted value date, formatted
         * original create date, raw event, value and expanded event dates, and a short event date.
         * None is derived from another here, so a caller must pick the form it needs and may find
         * some of them null.
         */
        @SerializedName("formattedValueDate")
        @Expose
        private String formattedValueDate;

        /**
         * A display-ready amount string; it is not a number and is not checked against
         * currentBalance.
         */
        @SerializedName("formattedEventAmount")
        @Expose
        private String formattedEventAmount;

        @SerializedName("eventActivityTypeCode")
        @Expose
        private String eventActivityTypeCode;

        /**
         * A string like the amount, and settable after deserialization; no arithmetic ties it to
         * formattedEventAmount.
         */
        @SerializedName("currentBalance")
        @Expose
        private String currentBalance;

        @SerializedName("internalLinkCode")
        @Expose
        private String internalLinkCode;

        @SerializedName("formattedOriginalEventCreateDate")
        @Expose
        private String formattedOriginalEventCreateDate;

        @SerializedName("transactionType")
        @Expose
        private String transactionType;

        /**
         * transactionType and dataGroupCode are codes passed through unchanged; no set of allowed
         * values is enforced.
         */
        @SerializedName("dataGroupCode")
        @Expose
        private String dataGroupCode;

        /**
         * Refers to the inner BeneficiaryDetailsData type, so building one by hand needs an
         * enclosing CheckWorld instance, as in outer.new BeneficiaryDetailsData().
         */
        @SerializedName("beneficiaryDetailsData")
        @Expose
        private BeneficiaryDetailsData beneficiaryDetailsData;

        @SerializedName("eventDate")
        @Expose
        private String eventDate;

        @SerializedName("valueDate")
        @Expose
        private String valueDate;

        @SerializedName("expandedEventDate")
        @Expose
        private String expandedEventDate;

        /**
         * The contra bank, branch and account numbers are three separate strings; nothing here
         * joins or validates them as one account.
         */
        @SerializedName("contraBankNumber")
        @Expose
        private String contraBankNumber;

        @SerializedName("contraBranchNumber")
        @Expose
        private String contraBranchNumber;

        @SerializedName("contraAccountNumber")
        @Expose
        private String contraAccountNumber;

        @SerializedName("executingBranchNumber")
        @Expose
        private String executingBranchNumber;

        @SerializedName("formattedShortEventDate")
        @Expose
        private String formattedShortEventDate;

        /**
         * serialNumber and referenceNumber are distinct fields; nothing here ties a serial to a
         * reference.
         */
        @SerializedName("serialNumber")
        @Expose
        private String serialNumber;

        public String getFormattedShortEventDate() {
            return formattedShortEventDate;
        }

        public String getSerialNumber() {
            return serialNumber;
        }

        public String getActivityTypeCode() {
            return activityTypeCode;
        }

        public String getActivityDescription() {
            return activityDescription;
        }

        public String getTextCode() {
            return textCode;
        }

        public String getReferenceNumber() {
            return referenceNumber;
        }

        /**
         * Returns the concatenated reference as received; it is not built from referenceNumber
         * here.
         */
        public String getReferenceCatenatedNumber() {
            return referenceCatenatedNumber;
        }

        public String getFormattedValueDate() {
            return formattedValueDate;
        }

        public String getFormattedEventAmount() {
            return formattedEventAmount;
        }

        public String getEventActivityTypeCode() {
            return eventActivityTypeCode;
        }

        public String getCurrentBalance() {
            return currentBalance;
        }

        public String getInternalLinkCode() {
            return internalLinkCode;
        }

        public String getFormattedOriginalEventCreateDate() {
            return formattedOriginalEventCreateDate;
        }

        /**
         * The setters follow a different field order from the getters. Each one only assigns its
         * argument, with no null handling or formatting.
         */
        public void setCurrentBalance(String currentBalance) {
            this.currentBalance = currentBalance;
        }

        public void setFormattedShortEventDate(String formattedShortEventDate) {
            this.formattedShortEventDate = formattedShortEventDate;
        }

        public void setSerialNumber(String serialNumber) {
            this.serialNumber = serialNumber;
        }

        public void setActivityTypeCode(String activityTypeCode) {
            this.activityTypeCode = activityTypeCode;
        }

        public void setActivityDescription(String activityDescription) {
            this.activityDescription = activityDescription;
        }

        public void setTextCode(String textCode) {
            this.textCode = textCode;
        }

        public void setReferenceNumber(String referenceNumber) {
            this.referenceNumber = referenceNumber;
        }

        public void setReferenceCatenatedNumber(String referenceCatenatedNumber) {
            this.referenceCatenatedNumber = referenceCatenatedNumber;
        }

        public void setFormattedValueDate(String formattedValueDate) {
            this.formattedValueDate = formattedValueDate;
        }

        public void setFormattedEventAmount(String formattedEventAmount) {
            this.formattedEventAmount = formattedEventAmount;
        }

        public void setEventActivityTypeCode(String eventActivityTypeCode) {
            this.eventActivityTypeCode = eventActivityTypeCode;
        }

        public void setInternalLinkCode(String internalLinkCode) {
            this.internalLinkCode = internalLinkCode;
        }

        public void setFormattedOriginalEventCreateDate(String formattedOriginalEventCreateDate) {
            this.formattedOriginalEventCreateDate = formattedOriginalEventCreateDate;
        }

        public void setTransactionType(String transactionType) {
            this.transactionType = transactionType;
        }

        public void setDataGroupCode(String dataGroupCode) {
            this.dataGroupCode = dataGroupCode;
        }

        public void setBeneficiaryDetailsData(BeneficiaryDetailsData beneficiaryDetailsData) {
            this.beneficiaryDetailsData = beneficiaryDetailsData;
        }

        public void setEventDate(String eventDate) {
            this.eventDate = eventDate;
        }

        public void setValueDate(String valueDate) {
            this.valueDate = valueDate;
        }

        public void setExpandedEventDate(String expandedEventDate) {
            this.expandedEventDate = expandedEventDate;
        }

        public void setContraBankNumber(String contraBankNumber) {
            this.contraBankNumber = contraBankNumber;
        }

        public void setContraBranchNumber(String contraBranchNumber) {
            this.contraBranchNumber = contraBranchNumber;
        }

        public void setContraAccountNumber(String contraAccountNumber) {
            this.contraAccountNumber = contraAccountNumber;
        }

        public void setExecutingBranchNumber(String executingBranchNumber) {
            this.executingBranchNumber = executingBranchNumber;
        }

        public String getEventDate() {
            return eventDate;
        }

        public String getValueDate() {
            return valueDate;
        }

        public String getExpandedEventDate() {
            return expandedEventDate;
        }

        public String getContraBankNumber() {
            return contraBankNumber;
        }

        public String getContraBranchNumber() {
            return contraBranchNumber;
        }

        public String getContraAccountNumber() {
            return contraAccountNumber;
        }

        public String getExecutingBranchNumber() {
            return executingBranchNumber;
        }

        public String getTransactionType() {
            return transactionType;
        }

        public String getDataGroupCode() {
            return dataGroupCode;
        }

        /**
         * Returns details exactly as stored, null included, unlike the CheckWorldItem getters,
         * which map null to an empty string.
         */
        public String getDetails() {
            return details;
        }

        public BeneficiaryDetailsData getBeneficiaryDetailsData() {
            return beneficiaryDetailsData;
        }

        public void setDetails(String details) {
            this.details = details;
        }
    }

    /**
     * Inner rather than static, and it has getters only: nothing in this class sets its fields, so
     * they hold what the JSON reader wrote, or null.
     */
    public class BeneficiaryDetailsData {

        @SerializedName("messageDetail")
        @Expose
        private String messageDetail;

        @SerializedName("tableNumber")
        @Expose
        private String tableNumber;

        @SerializedName("recordNumber")
        @Expose
        private String recordNumber;

        @SerializedName("messageHeadline")
        @Expose
        private String messageHeadline;

        @SerializedName("partyHeadline")
        @Expose
        private String partyHeadline;

        @SerializedName("partyName")
        @Expose
        private String partyName;

        /**
         * Returns the stored value unchanged, null included, as every getter of this class does.
         */
        public String getPartyName() {
            return partyName;
        }

        public String getPartyHeadline() {
            return partyHeadline;
        }

        public String getMessageDetail() {
            return messageDetail;
        }

        public String getTableNumber() {
            return tableNumber;
        }

        public String getRecordNumber() {
            return recordNumber;
        }

        public String getMessageHeadline() {
            return messageHeadline;
        }
    }

    /**
     * Inner and getters-only, like BeneficiaryDetailsData. It describes the queried account and
     * its date bounds as four preformatted strings.
     */
    public class RetrievalTransactionData {

        @SerializedName("bankNumber")
        @Expose
        private String bankNumber;

        @SerializedName("branchNumber")
        @Expose
        private String branchNumber;

        @SerializedName("accountNumber")
        @Expose
        private String accountNumber;

        /**
         * Min and max dates and start and end dates are separate pairs. Nothing here orders or
         * compares them, so a caller cannot assume start falls between min and max.
         */
        @SerializedName("formattedRetrievalMinDateForMobile")
        @Expose
        private String formattedRetrievalMinDateForMobile;

        @SerializedName("formattedRetrievalMaxDateForMobile")
        @Expose
        private String formattedRetrievalMaxDateForMobile;

        @SerializedName("formattedRetrievalStartDateForMobile")
        @Expose
        private String formattedRetrievalStartDateForMobile;

        @SerializedName("formattedRetrievalEndDateForMobile")
        @Expose
        private String formattedRetrievalEndDateForMobile;

        public String getFormattedRetrievalMinDateForMobile() {
            return formattedRetrievalMinDateForMobile;
        }

        public String getFormattedRetrievalMaxDateForMobile() {
            return formattedRetrievalMaxDateForMobile;
        }

        public String getFormattedRetrievalStartDateForMobile() {
            return formattedRetrievalStartDateForMobile;
        }

        public String getFormattedRetrievalEndDateForMobile() {
            return formattedRetrievalEndDateForMobile;
        }

        /**
         * Bank, branch and account numbers are returned separately; unlike
         * CheckDetails.getFullAccount, there is no joined form here.
         */
        public String getBankNumber() {
            return bankNumber;
        }

        public String getBranchNumber() {
            return branchNumber;
        }

        public String getAccountNumber() {
            return accountNumber;
        }
    }

}
