/*
 * Maps a Gson JSON reply holding a list of check details and an exception message. The
 * CheckDetails getters turn every null field into an empty string, and getFullAccount builds a
 * hyphen-joined account key from three of them. The outer class has getters only and returns its
 * values as stored.
 */
package com.valvinia.mobile.bl.entities.checks;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CheckWorldItem{

    @SerializedName("list")
    @Expose
    private List<CheckDetails> list;

    @SerializedName("messageException")
    @Expose
    private String messageException;


    /**
     * May return null when the JSON had no list; there is no empty-list default here, unlike the
     * string getters below.
     */
    public List<CheckDetails> getList() {
        return list;
    }

    /**
     * Not defaulted either: it is null when absent.
     */
    public String getMessageException() {
        return messageException;
    }

    /**
     * Inner class with getters only; its fields are filled by the JSON reader or stay null.
     */
    public class CheckDetails{

        @SerializedName("bank")
        @Expose
        private String bank;

        @SerializedName("branch")
        @Expose
        private String branch;

        @SerializedName("account")
        @Expose
        private String account;

        @SerializedName("number")
        @Expose
        private String number;

        @SerializedName("formattedAmountForMobile")
        @Expose
        private String formattedAmountForMobile;

        @SerializedName("formattedOriginalEventDate")
        @Expose
        private String formattedOriginalEventDate;

        @SerializedName("imageId")
        @Expose
        private String imageId;

        @SerializedName("imageFrontLink")
        @Expose
        private String imageFrontLink;

        @SerializedName("imageBackLink")
        @Expose
        private String imageBackLink;

        /**
         * Maps null to an empty string, so callers can concatenate or compare without null checks.
         * As a result, an empty JSON string and a missing key look the same.
         */
        public String getBank() {
            return bank == null?"":bank;
        }

        public String getBranch() {
            return branch == null?"":branch;
        }

        public String getAccount() {
            return account == null?"":account;
        }

        public String getNumber() {
            return number == null?"":number;
        }

        public String getFormattedAmountForMobile() {
            return formattedAmountForMobile == null?"":formattedAmountForMobile;
        }

        public String getFormattedOriginalEventDate() {
            return formattedOriginalEventDate == null?"":formattedOriginalEventDate;
        }

        public String getImageId() {
            return imageId == null?"":imageId;
        }

        public String getImageFrontLink() {
            return imageFrontLink == null?"":imageFrontLink;
        }

        public String getImageBackLink() {
            return imageBackLink == null?"":imageBackLink;
        }

        /**
         * Goes through the getters, so missing parts become empty: bank "12", branch null and
         * account "345" give "12--345", and all three null give "--".
         */
        public String getFullAccount() {
            return String.format("%s-%s-%s", getBank(), getBranch(), getAccount());
        }
    }
}
