/*
 * Holds one chequebook order record as read from or written to JSON with Gson, together with a
 * nested metadata tree of per-field display flags. The outer class keeps every order value as a
 * flat String, including quantities, dates, times and switches, so nothing here parses, validates
 * or converts them. The metadata path runs from the outer metadata field through
 * Metadata.attributes into Attributes. Its members hold a disabled and hidden pair, or a type from
 * the step1 phone package, for six of the flat fields that share their JSON names. The getters and
 * setters only read and write fields, so there is no shared state beyond each instance and no
 * required call order.
 */
package com.valvinia.mobile.bl.entities.checktoclient.backtostep1;

import com.valvinia.mobile.bl.entities.checktoclient.step1.phonesentities.PhoneNumber;
import com.valvinia.mobile.bl.entities.checktoclient.step1.phonesentities.PhoneNumberPrefix;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SelectedChequebooks {

    /**
     * Kept separate from orderDate and formattedOrderDateShort, and none is derived from another
     * here, so setting one leaves the others unchanged.
     */
    @SerializedName("formattedOrderDate")
    @Expose
    private String formattedOrderDate;
    @SerializedName("formattedOrderDateShort")
    @Expose
    private String formattedOrderDateShort;
    /**
     * Root of the flag tree, and null when the JSON has no metadata key, so a chain such as
     * getMetadata().getAttributes().getBranchName() needs a null check at each step.
     */
    @SerializedName("metadata")
    @Expose
    private Metadata metadata;
    /**
     * A count held as text, so comparing it with chequebookOrderedQuantity needs a parse first,
     * because as strings "10" sorts before "9".
     */
    @SerializedName("chequebookMaxOrderQuantity")
    @Expose
    private String chequebookMaxOrderQuantity;
    @SerializedName("chequebookTypeCode")
    @Expose
    private String chequebookTypeCode;
    @SerializedName("deliveryAddressTypeCode")
    @Expose
    private String deliveryAddressTypeCode;
    /**
     * Plain text at this level, while the Attributes member with the same JSON key is an
     * AccountAddress object; the two sit at different nesting levels, so one key name maps to two
     * types without conflict.
     */
    @SerializedName("accountAddress")
    @Expose
    private String accountAddress;
    @SerializedName("chequeNegotiabilityTypeDescription")
    @Expose
    private String chequeNegotiabilityTypeDescription;
    @SerializedName("serviceCode")
    @Expose
    private String serviceCode;
    @SerializedName("chequebookTypeDescription")
    @Expose
    private String chequebookTypeDescription;
    @SerializedName("deliveryBranchNumber")
    @Expose
    private String deliveryBranchNumber;
    /**
     * An indicator kept as text like the other switch and indication fields, and no allowed values
     * are checked here.
     */
    @SerializedName("blockedUpdateIndication")
    @Expose
    private String blockedUpdateIndication;
    @SerializedName("chequeNegotiabilityTypeCode")
    @Expose
    private String chequeNegotiabilityTypeCode;
    /**
     * Plain text here, while the PhoneNumberPrefix type appears only inside Attributes.
     */
    @SerializedName("phoneNumberPrefix")
    @Expose
    private String phoneNumberPrefix;
    @SerializedName("branchNumber")
    @Expose
    private String branchNumber;
    @SerializedName("deliveryAddressTypeDescription")
    @Expose
    private String deliveryAddressTypeDescription;
    @SerializedName("legalTextCode")
    @Expose
    private String legalTextCode;
    /**
     * Held as text with no link to chequebookMaxOrderQuantity, so nothing here stops an ordered
     * count above the maximum.
     */
    @SerializedName("chequebookOrderedQuantity")
    @Expose
    private String chequebookOrderedQuantity;
    /**
     * The value lives here, while its disabled and hidden flags live in Attributes under the same
     * key, so the two are set separately.
     */
    @SerializedName("smsSendingApprovalSwitch")
    @Expose
    private String smsSendingApprovalSwitch;
    /**
     * Raw time text, and formattedOrderTime is a separate field that is not computed from it.
     */
    @SerializedName("orderTime")
    @Expose
    private String orderTime;
    @SerializedName("chequeNegotiabilityLimitationUpdatingIndication")
    @Expose
    private String chequeNegotiabilityLimitationUpdatingIndication;
    @SerializedName("orderDate")
    @Expose
    private String orderDate;
    @SerializedName("accountNumber")
    @Expose
    private String accountNumber;
    @SerializedName("branchName")
    @Expose
    private String branchName;
    @SerializedName("smsSendingMessageDisplaySwitch")
    @Expose
    private String smsSendingMessageDisplaySwitch;
    @SerializedName("comment")
    @Expose
    private String comment;
    @SerializedName("formattedOrderTime")
    @Expose
    private String formattedOrderTime;
    /**
     * Held apart from phoneNumberPrefix, and no method here joins the two.
     */
    @SerializedName("phoneNumber")
    @Expose
    private String phoneNumber;

    public String getFormattedOrderDate() {
        return formattedOrderDate;
    }

    public void setFormattedOrderDate(String formattedOrderDate) {
        this.formattedOrderDate = formattedOrderDate;
    }

    public String getFormattedOrderDateShort() {
        return formattedOrderDateShort;
    }

    public void setFormattedOrderDateShort(String formattedOrderDateShort) {
        this.formattedOrderDateShort = formattedOrderDateShort;
    }

    /**
     * Returns the live nested object rather than a copy, so edits made through it change this
     * record.
     */
    public Metadata getMetadata() {
        return metadata;
    }

    /**
     * Stores the reference as given, and passing null drops the whole flag tree; Gson by default
     * then writes no metadata key.
     */
    public void setMetadata(Metadata metadata) {
        this.metadata = metadata;
    }

    public String getChequebookMaxOrderQuantity() {
        return chequebookMaxOrderQuantity;
    }

    /**
     * Accepts any text, including empty or non-numeric values, since no check runs here.
     */
    public void setChequebookMaxOrderQuantity(String chequebookMaxOrderQuantity) {
        this.chequebookMaxOrderQuantity = chequebookMaxOrderQuantity;
    }

    public String getChequebookTypeCode() {
        return chequebookTypeCode;
    }

    public void setChequebookTypeCode(String chequebookTypeCode) {
        this.chequebookTypeCode = chequebookTypeCode;
    }

    public String getDeliveryAddressTypeCode() {
        return deliveryAddressTypeCode;
    }

    public void setDeliveryAddressTypeCode(String deliveryAddressTypeCode) {
        this.deliveryAddressTypeCode = deliveryAddressTypeCode;
    }

    public String getAccountAddress() {
        return accountAddress;
    }

    public void setAccountAddress(String accountAddress) {
        this.accountAddress = accountAddress;
    }

    public String getChequeNegotiabilityTypeDescription() {
        return chequeNegotiabilityTypeDescription;
    }

    public void setChequeNegotiabilityTypeDescription(String chequeNegotiabilityTypeDescription) {
        this.chequeNegotiabilityTypeDescription = chequeNegotiabilityTypeDescription;
    }

    public String getServiceCode() {
        return serviceCode;
    }

    public void setServiceCode(String serviceCode) {
        this.serviceCode = serviceCode;
    }

    public String getChequebookTypeDescription() {
        return chequebookTypeDescription;
    }

    public void setChequebookTypeDescription(String chequebookTypeDescription) {
        this.chequebookTypeDescription = chequebookTypeDescription;
    }

    public String getDeliveryBranchNumber() {
        return deliveryBranchNumber;
    }

    public void setDeliveryBranchNumber(String deliveryBranchNumber) {
        this.deliveryBranchNumber = deliveryBranchNumber;
    }

    public String getChequeNegotiabilityTypeCode() {
        return chequeNegotiabilityTypeCode;
    }

    public void setChequeNegotiabilityTypeCode(String chequeNegotiabilityTypeCode) {
        this.chequeNegotiabilityTypeCode = chequeNegotiabilityTypeCode;
    }

    public String getPhoneNumberPrefix() {
        return phoneNumberPrefix;
    }

    public void setPhoneNumberPrefix(String phoneNumberPrefix) {
        this.phoneNumberPrefix = phoneNumberPrefix;
    }

    public String getBranchNumber() {
        return branchNumber;
    }

    public void setBranchNumber(String branchNumber) {
        this.branchNumber = branchNumber;
    }

    public String getDeliveryAddressTypeDescription() {
        return deliveryAddressTypeDescription;
    }

    public void setDeliveryAddressTypeDescription(String deliveryAddressTypeDescription) {
        this.deliveryAddressTypeDescription = deliveryAddressTypeDescription;
    }

    public String getLegalTextCode() {
        return legalTextCode;
    }

    public void setLegalTextCode(String legalTextCode) {
        this.legalTextCode = legalTextCode;
    }

    public String getChequebookOrderedQuantity() {
        return chequebookOrderedQuantity;
    }

    /**
     * Like every setter in this class, it stores the argument unchanged, and null is allowed.
     */
    public void setChequebookOrderedQuantity(String chequebookOrderedQuantity) {
        this.chequebookOrderedQuantity = chequebookOrderedQuantity;
    }

    public String getSmsSendingApprovalSwitch() {
        return smsSendingApprovalSwitch;
    }

    public void setSmsSendingApprovalSwitch(String smsSendingApprovalSwitch) {
        this.smsSendingApprovalSwitch = smsSendingApprovalSwitch;
    }

    public String getChequeNegotiabilityLimitationUpdatingIndication() {
        return chequeNegotiabilityLimitationUpdatingIndication;
    }

    public void setChequeNegotiabilityLimitationUpdatingIndication(String chequeNegotiabilityLimitationUpdatingIndication) {
        this.chequeNegotiabilityLimitationUpdatingIndication = chequeNegotiabilityLimitationUpdatingIndication;
    }

    public String getFormattedOrderTime() {
        return formattedOrderTime;
    }

    public void setFormattedOrderTime(String formattedOrderTime) {
        this.formattedOrderTime = formattedOrderTime;
    }

    public String getOrderDate() {
        return orderDate;
    }

    public void setOrderDate(String orderDate) {
        this.orderDate = orderDate;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public String getBranchName() {
        return branchName;
    }

    public void setBranchName(String branchName) {
        this.branchName = branchName;
    }

    public String getSmsSendingMessageDisplaySwitch() {
        return smsSendingMessageDisplaySwitch;
    }

    public void setSmsSendingMessageDisplaySwitch(String smsSendingMessageDisplaySwitch) {
        this.smsSendingMessageDisplaySwitch = smsSendingMessageDisplaySwitch;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public void setOrderTime(String orderTime) {
        this.orderTime = orderTime;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getBlockedUpdateIndication() {
        return blockedUpdateIndication;
    }

    public void setBlockedUpdateIndication(String blockedUpdateIndication) {
        this.blockedUpdateIndication = blockedUpdateIndication;
    }

    /**
     * A non-static inner class, so code that builds one by hand needs an enclosing record, as in
     * record.new Attributes(). Each member covers one of six outer fields with the same JSON name;
     * outer fields with no member here carry no flags in this model.
     */
    public class Attributes {

        /**
         * Typed with the step1 phone class instead of a disabled and hidden pair like its
         * siblings, so its JSON shape follows that class.
         */
        @SerializedName("phoneNumberPrefix")
        @Expose
        private PhoneNumberPrefix phoneNumberPrefix;
        @SerializedName("accountAddress")
        @Expose
        private AccountAddress accountAddress;
        @SerializedName("deliveryBranchNumber")
        @Expose
        private DeliveryBranchNumber deliveryBranchNumber;
        @SerializedName("smsSendingApprovalSwitch")
        @Expose
        private SmsSendingApprovalSwitch smsSendingApprovalSwitch;
        @SerializedName("branchName")
        @Expose
        private BranchName branchName;
        /**
         * Also typed from the step1 phone package, and it pairs with the outer phoneNumber text
         * field.
         */
        @SerializedName("phoneNumber")
        @Expose
        private PhoneNumber phoneNumber;

        /**
         * Null when the attributes JSON lacks this key, independently of the other five members.
         */
        public PhoneNumberPrefix getPhoneNumberPrefix() {
            return phoneNumberPrefix;
        }

        public void setPhoneNumberPrefix(PhoneNumberPrefix phoneNumberPrefix) {
            this.phoneNumberPrefix = phoneNumberPrefix;
        }

        public AccountAddress getAccountAddress() {
            return accountAddress;
        }

        public void setAccountAddress(AccountAddress accountAddress) {
            this.accountAddress = accountAddress;
        }

        public DeliveryBranchNumber getDeliveryBranchNumber() {
            return deliveryBranchNumber;
        }

        public void setDeliveryBranchNumber(DeliveryBranchNumber deliveryBranchNumber) {
            this.deliveryBranchNumber = deliveryBranchNumber;
        }

        public SmsSendingApprovalSwitch getSmsSendingApprovalSwitch() {
            return smsSendingApprovalSwitch;
        }

        public void setSmsSendingApprovalSwitch(SmsSendingApprovalSwitch smsSendingApprovalSwitch) {
            this.smsSendingApprovalSwitch = smsSendingApprovalSwitch;
        }

        public BranchName getBranchName() {
            return branchName;
        }

        public void setBranchName(BranchName branchName) {
            this.branchName = branchName;
        }

        public PhoneNumber getPhoneNumber() {
            return phoneNumber;
        }

        public void setPhoneNumber(PhoneNumber phoneNumber) {
            this.phoneNumber = phoneNumber;
        }

    }

    /**
     * Flags for the outer accountAddress field. Both are Strings, so a JSON true reaches Gson's
     * string reader and is held as the text "true", and any test on it compares text rather than
     * reading a boolean.
     */
    public class AccountAddress {

        /**
         * Null when the key is absent, a state that differs from any text value such as "false".
         */
        @SerializedName("disabled")
        @Expose
        private String disabled;
        @SerializedName("hidden")
        @Expose
        private String hidden;

        public String getDisabled() {
            return disabled;
        }

        public void setDisabled(String disabled) {
            this.disabled = disabled;
        }

        public String getHidden() {
            return hidden;
        }

        public void setHidden(String hidden) {
            this.hidden = hidden;
        }

    }

    /**
     * The same disabled and hidden pair as AccountAddress, reached through
     * Attributes.getBranchName() and tied to the outer branchName field.
     */
    public class BranchName {

        @SerializedName("disabled")
        @Expose
        private String disabled;
        @SerializedName("hidden")
        @Expose
        private String hidden;

        public String getDisabled() {
            return disabled;
        }

        public void setDisabled(String disabled) {
            this.disabled = disabled;
        }

        public String getHidden() {
            return hidden;
        }

        public void setHidden(String hidden) {
            this.hidden = hidden;
        }

    }

    /**
     * The flag pair for the outer deliveryBranchNumber. Its shape matches the other flag classes,
     * but each is a distinct type, so values cannot be assigned across them.
     */
    public class DeliveryBranchNumber {

        @SerializedName("disabled")
        @Expose
        private String disabled;
        @SerializedName("hidden")
        @Expose
        private String hidden;

        public String getDisabled() {
            return disabled;
        }

        public void setDisabled(String disabled) {
            this.disabled = disabled;
        }

        public String getHidden() {
            return hidden;
        }

        public void setHidden(String hidden) {
            this.hidden = hidden;
        }

    }

    /**
     * A wrapper with one member for a JSON object whose only mapped key is attributes; Gson skips
     * any other keys in that object when reading.
     */
    public class Metadata {

        @SerializedName("attributes")
        @Expose
        private Attributes attributes;

        public Attributes getAttributes() {
            return attributes;
        }

        /**
         * Replacing the reference swaps all six flag entries at once, and null removes them
         * together.
         */
        public void setAttributes(Attributes attributes) {
            this.attributes = attributes;
        }

    }

    public class SmsSendingApprovalSwitch {

        @SerializedName("disabled")
        @Expose
        private String disabled;
        @SerializedName("hidden")
        @Expose
        private String hidden;

        /**
         * Returns the raw text as received, or null if the key was missing; no default is filled
         * in here.
         */
        public String getDisabled() {
            return disabled;
        }

        public void setDisabled(String disabled) {
            this.disabled = disabled;
        }

        public String getHidden() {
            return hidden;
        }

        public void setHidden(String hidden) {
            this.hidden = hidden;
        }

    }

}
