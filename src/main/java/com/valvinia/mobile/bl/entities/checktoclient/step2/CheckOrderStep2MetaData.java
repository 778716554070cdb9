/*
 * Wraps the "metadata" object attached to CheckBookData. Its single attributes entry groups four
 * objects keyed like four of CheckBookData's own fields: phone number, phone prefix, account
 * address and delivery branch number. Gson fills it, and Java code reads it through getAttributes
 * and the Attributes getters.
 */
package com.valvinia.mobile.bl.entities.checktoclient.step2;

import com.valvinia.mobile.bl.entities.checktoclient.step1.phonesentities.AccountAddress;
import com.valvinia.mobile.bl.entities.checktoclient.step1.phonesentities.DeliveryBranchNumber;
import com.valvinia.mobile.bl.entities.checktoclient.step1.phonesentities.PhoneNumber;
import com.valvinia.mobile.bl.entities.checktoclient.step1.phonesentities.PhoneNumberPrefix;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CheckOrderStep2MetaData {
    @SerializedName("attributes")
    @Expose
    private Attributes attributes;

    /**
     *
     * @return
     * The attributes
     */
    public Attributes getAttributes() {
        return attributes;
    }

    /**
     *
     * @param attributes
     * The attributes
     */
    public void setAttributes(Attributes attributes) {
        this.attributes = attributes;
    }
    /**
     * Inner, non-static class with getters only, so deserialization alone sets its four fields.
     * Any key absent from the JSON leaves its getter returning null.
     */
    public class Attributes {

        @SerializedName("phoneNumber")
        @Expose
        private PhoneNumber phoneNumber;
        @SerializedName("phoneNumberPrefix")
        @Expose
        private PhoneNumberPrefix phoneNumberPrefix;
        @SerializedName("accountAddress")
        @Expose
        private AccountAddress accountAddress;
        @SerializedName("deliveryBranchNumber")
        @Expose
        private DeliveryBranchNumber deliveryBranchNumber;

        public PhoneNumber getPhoneNumber() {
            return phoneNumber;
        }

        public PhoneNumberPrefix getPhoneNumberPrefix() {
            return phoneNumberPrefix;
        }

        public AccountAddress getAccountAddress() {
            return accountAddress;
        }

        public DeliveryBranchNumber getDeliveryBranchNumber() {
            return deliveryBranchNumber;
        }
    }
}
