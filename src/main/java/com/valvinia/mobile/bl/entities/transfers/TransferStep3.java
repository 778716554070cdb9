/*
 * Holds the server's reply for one transfer step as plain fields that Gson fills from JSON, each
 * field bound to the key named in its @SerializedName, on top of whatever
 * BnhpWizardRestResponseEntity carries. Every value, including amounts, balances, dates and times,
 * is kept as a String, and this class does no parsing or checking. Acceptance messages arrive as a
 * list of the nested AcceptanceMessage type, and getAcceptanceMessageText reduces that list to one
 * display string. Apart from that method and getExecutingTime, the accessors return fields
 * unchanged, so a missing key reads back as null.
 */
package com.valvinia.mobile.bl.entities.transfers;

import com.valvinia.mobile.bl.entities.rest.BnhpWizardRestResponseEntity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TransferStep3 extends BnhpWizardRestResponseEntity {

    @SerializedName("deliveryAmountExceedingCode")
    @Expose
    private String deliveryAmountExceedingCode;
    @SerializedName("creditedAccountName")
    @Expose
    private String creditedAccountName;
    @SerializedName("phoneNumberPrefix")
    @Expose
    private String phoneNumberPrefix;
    @SerializedName("creditedBranchNumber")
    @Expose
    private String creditedBranchNumber;
    @SerializedName("partyComment")
    @Expose
    private String partyComment;
    @SerializedName("phoneNumber")
    @Expose
    private String phoneNumber;
    @SerializedName("futureEventSwitch")
    @Expose
    private String futureEventSwitch;
    @SerializedName("executingDate")
    @Expose
    private String executingDate;
    /**
     * Kept as the raw text of the reply rather than a number, like eventAmount, so any arithmetic
     * needs an explicit parse first.
     */
    @SerializedName("expectedCurrentBalance")
    @Expose
    private String expectedCurrentBalance;
    @SerializedName("eventNumber")
    @Expose
    private String eventNumber;
    @SerializedName("creditedAccountNumber")
    @Expose
    private String creditedAccountNumber;
    @SerializedName("creditedBankName")
    @Expose
    private String creditedBankName;
    @SerializedName("eventAmount")
    @Expose
    private String eventAmount;
    @SerializedName("executingTime")
    @Expose
    private String executingTime;
    @SerializedName("beneficiaryName")
    @Expose
    private String beneficiaryName;
    /**
     * The formatted and plain delivery dates are read from their own keys; nothing here derives
     * one from the other, so they hold whatever the reply sent for each.
     */
    @SerializedName("formattedDeliveryDate")
    @Expose
    private String formattedDeliveryDate;
    @SerializedName("deliveryDate")
    @Expose
    private String deliveryDate;
    @SerializedName("creditedBankNumber")
    @Expose
    private String creditedBankNumber;
    @SerializedName("formattedExecutingDate")
    @Expose
    private String formattedExecutingDate;
    /**
     * When the reply has no acceptanceMessage key or sends null, this stays null, so the getter
     * returns null rather than an empty list; getAcceptanceMessageText guards for that.
     */
    @SerializedName("acceptanceMessage")
    @Expose
    private List<AcceptanceMessage> acceptanceMessage = null;

    /**
     * Returns the description of the first acceptance message only, or "" when the list is null,
     * empty or starts with a null entry. For a list [null, m] the result is "" although m exists,
     * and for [m1, m2] only m1 is read. A first message whose description is null still yields
     * null.
     */
    public String getAcceptanceMessageText()
    {
        // The checks short-circuit left to right, so isEmpty and get(0) are reached only once the
        // list is known to be non-null and non-empty; reordering them would throw
        // NullPointerException or IndexOutOfBoundsException.
        if((getAcceptanceMessage() != null && !getAcceptanceMessage().isEmpty() && getAcceptanceMessage().get(0) !=null)){
            return getAcceptanceMessage().get(0).getMessageDescription();
        } else {
            return "";
        }
    }

    public List<AcceptanceMessage> getAcceptanceMessage() {
        return acceptanceMessage;
    }

    public void setAcceptanceMessage(List<AcceptanceMessage> acceptanceMessage) {
        this.acceptanceMessage = acceptanceMessage;
    }

    public String getBeneficiaryName() {
        return beneficiaryName;
    }

    public void setBeneficiaryName(String beneficiaryName) {
        this.beneficiaryName = beneficiaryName;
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

    public String getDeliveryAmountExceedingCode() {
        return deliveryAmountExceedingCode;
    }

    public void setDeliveryAmountExceedingCode(String deliveryAmountExceedingCode) {
        this.deliveryAmountExceedingCode = deliveryAmountExceedingCode;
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

    public String getExecutingDate() {
        return executingDate;
    }

    public void setExecutingDate(String executingDate) {
        this.executingDate = executingDate;
    }

    /**
     * Unlike the other getters, maps a null executingTime to "", so it never returns null; the
     * field itself still holds null, since the setter stores its argument as given.
     */
    public String getExecutingTime() {
        return (executingTime!=null)?executingTime:"";
    }

    public void setExecutingTime(String executingTime) {
        this.executingTime = executingTime;
    }

    public String getExpectedCurrentBalance() {
        return expectedCurrentBalance;
    }

    public void setExpectedCurrentBalance(String expectedCurrentBalance) {
        this.expectedCurrentBalance = expectedCurrentBalance;
    }

    public String getFormattedDeliveryDate() {
        return formattedDeliveryDate;
    }

    public void setFormattedDeliveryDate(String formattedDeliveryDate) {
        this.formattedDeliveryDate = formattedDeliveryDate;
    }

    public String getFormattedExecutingDate() {
        return formattedExecutingDate;
    }

    public void setFormattedExecutingDate(String formattedExecutingDate) {
        this.formattedExecutingDate = formattedExecutingDate;
    }

    public String getFutureEventSwitch() {
        return futureEventSwitch;
    }

    public void setFutureEventSwitch(String futureEventSwitch) {
        this.futureEventSwitch = futureEventSwitch;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getPhoneNumberPrefix() {
        return phoneNumberPrefix;
    }

    public void setPhoneNumberPrefix(String phoneNumberPrefix) {
        this.phoneNumberPrefix = phoneNumberPrefix;
    }

    public String getPartyComment() {
        return partyComment;
    }

    public void setPartyComment(String partyComment) {
        this.partyComment = partyComment;
    }



    public class AmountMessages_1 {

    }

    public class AmountMessages_2 {

    }

    public class CommentList {

    }

    /**
     * Non-static inner class: outside Gson an instance can only be created through an enclosing
     * TransferStep3, as in step.new AcceptanceMessage(). Its fields map to the keys of each
     * element of the acceptanceMessage array.
     */
    public class AcceptanceMessage {

        @SerializedName("bankFromBnhpGroupSwitch")
        @Expose
        private String bankFromBnhpGroupSwitch;
        @SerializedName("messageCode")
        @Expose
        private String messageCode;
        /**
         * The only field that getAcceptanceMessageText reads, and only from the first element of
         * the list.
         */
        @SerializedName("messageDescription")
        @Expose
        private String messageDescription;
        @SerializedName("messageTypeCode")
        @Expose
        private String messageTypeCode;
        @SerializedName("projectMessageCode")
        @Expose
        private String projectMessageCode;

        public String getBankFromBnhpGroupSwitch() {
            return bankFromBnhpGroupSwitch;
        }

        public void setBankFromBnhpGroupSwitch(String bankFromBnhpGroupSwitch) {
            this.bankFromBnhpGroupSwitch = bankFromBnhpGroupSwitch;
        }

        public String getMessageCode() {
            return messageCode;
        }

        public void setMessageCode(String messageCode) {
            this.messageCode = messageCode;
        }

        public String getMessageDescription() {
            return messageDescription;
        }

        public void setMessageDescription(String messageDescription) {
            this.messageDescription = messageDescription;
        }

        public String getMessageTypeCode() {
            return messageTypeCode;
        }

        public void setMessageTypeCode(String messageTypeCode) {
            this.messageTypeCode = messageTypeCode;
        }

        public String getProjectMessageCode() {
            return projectMessageCode;
        }

        public void setProjectMessageCode(String projectMessageCode) {
            this.projectMessageCode = projectMessageCode;
        }

    }


}
