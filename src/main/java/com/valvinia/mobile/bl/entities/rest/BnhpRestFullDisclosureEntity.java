/*
 * Models a full fee disclosure as a three-level tree read by Gson. The outer entity holds currency
 * descriptions, a saving switch and text, a display switch, a collection total and a list of
 * billing periods. Each billing period holds its own total, a method description and a list of
 * commissions. Each commission holds amounts, tariff and discount data as strings, plus a list of
 * comments. The nested types are inner classes, so code that builds one needs an enclosing
 * BnhpRestFullDisclosureEntity instance, and only Commission has logic beyond accessors.
 */
package com.valvinia.mobile.bl.entities.rest;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BnhpRestFullDisclosureEntity {
    /**
     * One remark on a commission: a code and the text shown for it.
     */
    public class CommissionComment {
        public String getCommissionCommentDescription() {
            return commissionCommentDescription;
        }

        public void setCommissionCommentDescription(String commissionCommentDescription) {
            this.commissionCommentDescription = commissionCommentDescription;
        }

        public String getCommentCode() {
            return commentCode;
        }

        public void setCommentCode(String commentCode) {
            this.commentCode = commentCode;
        }

        @Expose
        @SerializedName("commissionCommentDescription")
        private String commissionCommentDescription;
        @Expose
        @SerializedName("commentCode")
        private String commentCode;
    }

    /**
     * One fee line inside a billing period. Every amount and counter is kept as the raw string
     * from the reply, so arithmetic needs parsing first.
     */
    public class Commission {
        @Expose
        @SerializedName("eventCommissionAmount")
        private String eventCommissionAmount;
        /**
         * Null when the key is missing; getCommentsList treats that as having no comments.
         */
        @Expose
        @SerializedName("commissionCommentList")
        private List<CommissionComment> commissionCommentList;
        @Expose
        @SerializedName("eventCommissionCounter")
        private String eventCommissionCounter;
        @Expose
        @SerializedName("netCommissionAmount")
        private String netCommissionAmount;
        @Expose
        @SerializedName("tariffName")
        private String tariffName;
        @Expose
        @SerializedName("tariffValue")
        private String tariffValue;
        @Expose
        @SerializedName("discountAmount")
        private String discountAmount;
        @Expose
        @SerializedName("discountSubEntitlementDescription")
        private String discountSubEntitlementDescription;


        // Joins all comment descriptions, each followed by a newline
        public String getCommentsList() {
            // Starts as an empty string, so a null or empty list yields "" rather than null.
            String commentsList = "";

            if(getCommissionCommentList() !=null) {
                for (CommissionComment comm : getCommissionCommentList()) {
                    // Each description is followed by "\n", including the last one. Example:
                    // descriptions "A" and "B" give "A\nB\n". Java string concatenation turns a
                    // null description into the text "null", giving "null\n". This uses "\n"
                    // directly, not the platform line separator that the wizard entity uses.
                    String tmpComments = comm.getCommissionCommentDescription() + "\n";
                    // concat returns a new string on each pass, so the result must be reassigned;
                    // comments are joined in list order.
                    commentsList = commentsList.concat(tmpComments);

                }
            }
            return commentsList;
        }


        public String getDiscountSubEntitlementDescription() {
            return discountSubEntitlementDescription;
        }

        public void setDiscountSubEntitlementDescription(String discountSubEntitlementDescription) {
            this.discountSubEntitlementDescription = discountSubEntitlementDescription;
        }
        public String getDiscountAmount() {
            return discountAmount;
        }

        public void setDiscountAmount(String discountAmount) {
            this.discountAmount = discountAmount;
        }


        public String getEventCommissionAmount() {
            return eventCommissionAmount;
        }

        public void setEventCommissionAmount(String eventCommissionAmount) {
            this.eventCommissionAmount = eventCommissionAmount;
        }

        public String getTariffValue() {
            return tariffValue;
        }

        public void setTariffValue(String tariffValue) {
            this.tariffValue = tariffValue;
        }

        public String getTariffName() {
            return tariffName;
        }

        public void setTariffName(String tariffName) {
            this.tariffName = tariffName;
        }

        public String getNetCommissionAmount() {
            return netCommissionAmount;
        }

        public void setNetCommissionAmount(String netCommissionAmount) {
            this.netCommissionAmount = netCommissionAmount;
        }

        public String getEventCommissionCounter() {
            return eventCommissionCounter;
        }

        public void setEventCommissionCounter(String eventCommissionCounter) {
            this.eventCommissionCounter = eventCommissionCounter;
        }

        public List<CommissionComment> getCommissionCommentList() {
            return commissionCommentList;
        }

        public void setCommissionCommentList(List<CommissionComment> commissionCommentList) {
            this.commissionCommentList = commissionCommentList;
        }

    }

    /**
     * One billing period: its commission total, how it is collected, and the commissions charged
     * in it.
     */
    public class CommissionBillingDate {
        public String getCollectionTermCommissionTotal() {
            return collectionTermCommissionTotal;
        }

        public void setCollectionTermCommissionTotal(String collectionTermCommissionTotal) {
            this.collectionTermCommissionTotal = collectionTermCommissionTotal;
        }

        public String getCollectionTermMethodDescription() {
            return collectionTermMethodDescription;
        }

        public void setCollectionTermMethodDescription(String collectionTermMethodDescription) {
            this.collectionTermMethodDescription = collectionTermMethodDescription;
        }

        public List<Commission> getCommissionList() {
            return commissionList;
        }

        public void setCommissionList(List<Commission> commissionList) {
            this.commissionList = commissionList;
        }

        /**
         * Independent of the outer entity's collectionTermCommissionTotal; each is filled from the
         * key at its own level of the JSON.
         */
        @Expose
        @SerializedName("collectionTermCommissionTotal")
        private String collectionTermCommissionTotal;
        @Expose
        @SerializedName("collectionTermMethodDescription")
        private String collectionTermMethodDescription ;
        /**
         * Null when the key is absent. Each element is a Commission whose comments getCommentsList
         * flattens.
         */
        @Expose
        @SerializedName("commissionList")
        private List<Commission> commissionList ;
    }



    /**
     * Top-level total. BnhpWizardRestResponseEntity has its own field under the same key, read
     * from its own level.
     */
    @Expose
    @SerializedName("collectionTermCommissionTotal")
    private String collectionTermCommissionTotal;
    /**
     * Kept as the string sent; no code here interprets its values.
     */
    @Expose
    @SerializedName("eventCommissionAmountDisplaySwitch")
    private String eventCommissionAmountDisplaySwitch;

    public String getEventCommissionAmountDisplaySwitch() {
        return eventCommissionAmountDisplaySwitch;
    }

    public void setEventCommissionAmountDisplaySwitch(String eventCommissionAmountDisplaySwitch) {
        this.eventCommissionAmountDisplaySwitch = eventCommissionAmountDisplaySwitch;
    }



    /**
     * Package-private, unlike the other fields, so code in this package can assign it directly. It
     * is null when the key is absent.
     */
    @Expose
    @SerializedName("commissionBillingDateList")
    List<CommissionBillingDate> commissionBillingDateList;

    public String getCollectionTermCommissionTotal() {
        return collectionTermCommissionTotal;
    }

    public void setCollectionTermCommissionTotal(String collectionTermCommissionTotal) {
        this.collectionTermCommissionTotal = collectionTermCommissionTotal;
    }

    public List<CommissionBillingDate> getCommissionBillingDateList() {
        return commissionBillingDateList;
    }

    public void setCommissionBillingDateList(List<CommissionBillingDate> commissionBillingDateList) {
        this.commissionBillingDateList = commissionBillingDateList;
    }

    public String getMessageDescription() {
        return messageDescription;
    }

    public void setMessageDescription(String messageDescription) {
        this.messageDescription = messageDescription;
    }

    public String getCurrencyShortedDescription() {
        return currencyShortedDescription;
    }

    public void setCurrencyShortedDescription(String currencyShortedDescription) {
        this.currencyShortedDescription = currencyShortedDescription;
    }

    public String getCurrencyLongDescription() {
        return currencyLongDescription;
    }

    public void setCurrencyLongDescription(String currencyLongDescription) {
        this.currencyLongDescription = currencyLongDescription;
    }

    public String getCurrencySwiftCode() {
        return currencySwiftCode;
    }

    public void setCurrencySwiftCode(String currencySwiftCode) {
        this.currencySwiftCode = currencySwiftCode;
    }

    public String getCommissionSavingSwitch() {
        return commissionSavingSwitch;
    }

    public void setCommissionSavingSwitch(String commissionSavingSwitch) {
        this.commissionSavingSwitch = commissionSavingSwitch;
    }

    public String getCommissionSavingText() {
        return commissionSavingText;
    }

    public void setCommissionSavingText(String commissionSavingText) {
        this.commissionSavingText = commissionSavingText;
    }


    @Expose
    @SerializedName("messageDescription")
    private String messageDescription;
    @Expose
    @SerializedName("currencyShortedDescription")
    private String currencyShortedDescription;
    @Expose
    @SerializedName("currencyLongDescription")
    private String currencyLongDescription;
    @Expose
    @SerializedName("currencySwiftCode")
    private String currencySwiftCode;
    /**
     * Paired by name with commissionSavingText, but both are plain strings and no code here links
     * them.
     */
    @Expose
    @SerializedName("commissionSavingSwitch")
    private String commissionSavingSwitch;
    @Expose
    @SerializedName("commissionSavingText")
    private String commissionSavingText;

}
