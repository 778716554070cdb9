/*
 * Models a transfer status response that Gson maps from JSON by @SerializedName onto string fields
 * plus one nested Message object, extending BnhpWizardRestResponseEntity. Besides the
 * credited-account, amount, comment and delivery-date fields seen in the cancel steps, it carries
 * an event number with a status code and description, a cancellation indication, a request opening
 * time and an account opening date. getStatusNote reaches through the nested Message to its
 * description, so it depends on the message key having been present in the JSON. Every other
 * accessor simply reads or writes one field.
 */
package com.valvinia.mobile.bl.entities.transfers;

import com.valvinia.mobile.bl.entities.rest.BnhpWizardRestResponseEntity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TransferStatus extends BnhpWizardRestResponseEntity {

    @Expose
    @SerializedName("creditedBankName")
    private String creditedBankName;
    @Expose
    @SerializedName("eventAmount")
    private String eventAmount;
    @Expose
    @SerializedName("partyComment")
    private String partyComment;
    /**
     * cancellationIndication is text, not a boolean; this class attaches no meaning to its values,
     * so any test on it must compare strings.
     */
    @Expose
    @SerializedName("cancellationIndication")
    private String cancellationIndication;
    /**
     * requestOpeningTime is kept as received text; no time parsing or zone handling happens here.
     */
    @Expose
    @SerializedName("requestOpeningTime")
    private String requestOpeningTime;
    @Expose
    @SerializedName("formattedDeliveryDate")
    private String formattedDeliveryDate;
    @Expose
    @SerializedName("deliveryDate")
    private String deliveryDate;
    @Expose
    @SerializedName("creditedAccountNumber")
    private String creditedAccountNumber;
    @Expose
    @SerializedName("eventNumber")
    private String eventNumber;
    /**
     * This is the only field that is not a String: Gson builds a Message from the nested "message"
     * JSON object, and when that key is missing this stays null.
     */
    @Expose
    @SerializedName("message")
    private Message message;
    @Expose
    @SerializedName("creditedAccountName")
    private String creditedAccountName;
    @Expose
    @SerializedName("accountOpeningDate")
    private String accountOpeningDate;
    @Expose
    @SerializedName("beneficiaryName")
    private String beneficiaryName;
    @Expose
    @SerializedName("eventStatusDescription")
    private String eventStatusDescription;
    /**
     * Held apart from accountOpeningDate with no conversion; either can be null while the other is
     * set.
     */
    @Expose
    @SerializedName("formattedAccountOpeningDate")
    private String formattedAccountOpeningDate;
    @Expose
    @SerializedName("creditedBankNumber")
    private String creditedBankNumber;
    /**
     * eventStatusCode and eventStatusDescription arrive separately; no mapping between a code and
     * its text exists here.
     */
    @Expose
    @SerializedName("eventStatusCode")
    private String eventStatusCode;
    @Expose
    @SerializedName("creditedBranchNumber")
    private String creditedBranchNumber;

    /**
     * Returns message.messageDescription through getMessage(). If message is null, e.g. for a
     * response without a "message" object, this throws NullPointerException, so call it only after
     * checking that getMessage() is not null. A message that is present but has no
     * messageDescription key yields null.
     */
    public String getStatusNote() {
        return getMessage().getMessageDescription();
    }

    public String getAccountOpeningDate() {
        return accountOpeningDate;
    }

    public void setAccountOpeningDate(String accountOpeningDate) {
        this.accountOpeningDate = accountOpeningDate;
    }

    public String getBeneficiaryName() {
        return beneficiaryName;
    }

    public void setBeneficiaryName(String beneficiaryName) {
        this.beneficiaryName = beneficiaryName;
    }

    public String getCancellationIndication() {
        return cancellationIndication;
    }

    public void setCancellationIndication(String cancellationIndication) {
        this.cancellationIndication = cancellationIndication;
    }

    public String getCreditedAccountName() {
        return creditedAccountName;
    }

    public void setCreditedAccountName(String creditedAccountName) {
        this.creditedAccountName = creditedAccountName;
    }

    public String getCreditedAccountNumber() {
        return creditedAccountNumber;
    }

    public void setCreditedAccountNumber(String creditedAccountNumber) {
        this.creditedAccountNumber = creditedAccountNumber;
    }

    public String getCreditedBankName() {
        return creditedBankName;
    }

    public void setCreditedBankName(String creditedBankName) {
        this.creditedBankName = creditedBankName;
    }

    public String getCreditedBankNumber() {
        return creditedBankNumber;
    }

    public void setCreditedBankNumber(String creditedBankNumber) {
        this.creditedBankNumber = creditedBankNumber;
    }

    public String getCreditedBranchNumber() {
        return creditedBranchNumber;
    }

    public void setCreditedBranchNumber(String creditedBranchNumber) {
        this.creditedBranchNumber = creditedBranchNumber;
    }

    public String getDeliveryDate() {
        return deliveryDate;
    }

    public void setDeliveryDate(String deliveryDate) {
        this.deliveryDate = deliveryDate;
    }

    public String getEventAmount() {
        return eventAmount;
    }

    public void setEventAmount(String eventAmount) {
        this.eventAmount = eventAmount;
    }

    public String getEventNumber() {
        return eventNumber;
    }

    public void setEventNumber(String eventNumber) {
        this.eventNumber = eventNumber;
    }

    public String getEventStatusCode() {
        return eventStatusCode;
    }

    public void setEventStatusCode(String eventStatusCode) {
        this.eventStatusCode = eventStatusCode;
    }

    public String getEventStatusDescription() {
        return eventStatusDescription;
    }

    public void setEventStatusDescription(String eventStatusDescription) {
        this.eventStatusDescription = eventStatusDescription;
    }

    public String getFormattedAccountOpeningDate() {
        return formattedAccountOpeningDate;
    }

    public void setFormattedAccountOpeningDate(String formattedAccountOpeningDate) {
        this.formattedAccountOpeningDate = formattedAccountOpeningDate;
    }

    public String getFormattedDeliveryDate() {
        return formattedDeliveryDate;
    }

    public void setFormattedDeliveryDate(String formattedDeliveryDate) {
        this.formattedDeliveryDate = formattedDeliveryDate;
    }

    public String getPartyComment() {
        return partyComment;
    }

    public void setPartyComment(String partyComment) {
        this.partyComment = partyComment;
    }

    public String getRequestOpeningTime() {
        return requestOpeningTime;
    }

    public void setRequestOpeningTime(String requestOpeningTime) {
        this.requestOpeningTime = requestOpeningTime;
    }


    public Message getMessage() {
        return message;
    }

    public void setMessage(Message message) {
        this.message = message;
    }

    /**
     * A non-static inner class, so code that creates one directly needs an enclosing
     * TransferStatus, as in status.new Message(). Its four string fields mirror the nested JSON
     * object; within this class only messageDescription is read, by getStatusNote.
     */
    public class Message {

        /**
         * messageCode, messageTypeCode and recordNumber are stored with accessors, but nothing in
         * this class reads them.
         */
        @Expose
        @SerializedName("messageCode")
        private String messageCode;
        @Expose
        @SerializedName("messageDescription")
        private String messageDescription;
        @Expose
        @SerializedName("recordNumber")
        private String recordNumber;
        @Expose
        @SerializedName("messageTypeCode")
        private String messageTypeCode;

        public String getMessageDescription() {
            return messageDescription;
        }

        public void setMessageDescription(String messageDescription) {
            this.messageDescription = messageDescription;
        }

        public String getMessageCode() {
            return messageCode;
        }

        public void setMessageCode(String messageCode) {
            this.messageCode = messageCode;
        }

        public String getMessageTypeCode() {
            return messageTypeCode;
        }

        public void setMessageTypeCode(String messageTypeCode) {
            this.messageTypeCode = messageTypeCode;
        }

        public String getRecordNumber() {
            return recordNumber;
        }

        public void setRecordNumber(String recordNumber) {
            this.recordNumber = recordNumber;
        }

    }

}
