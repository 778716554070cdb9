package com.valvinia.mobile.bl.entities.checktoclient.step1;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valvinia.mobile.bl.entities.checktoclient.step1.phonesentities.AccountAddress;
import com.valvinia.mobile.bl.entities.checktoclient.step1.phonesentities.PhoneNumber;
import com.valvinia.mobile.bl.entities.checktoclient.step1.phonesentities.PhoneNumberPrefix;

/**
 * The metadata of a chequebook in the first ordering step: the state (disabled, hidden) of the
 * address and phone fields. The attributes stay null when the server sends none.
 */
public class CheckOrderStep1MetaData {

    @SerializedName("attributes")
    @Expose
    private Attributes attributes;

    public Attributes getAttributes() {
        return attributes;
    }

    public static class Attributes {
        @SerializedName("accountAddress")
        @Expose
        private AccountAddress accountAddress;
        @SerializedName("phoneNumber")
        @Expose
        private PhoneNumber phoneNumber;
        @SerializedName("phoneNumberPrefix")
        @Expose
        private PhoneNumberPrefix phoneNumberPrefix;

        public AccountAddress getAccountAddress() {
            return accountAddress;
        }

        public PhoneNumber getPhoneNumber() {
            return phoneNumber;
        }

        public PhoneNumberPrefix getPhoneNumberPrefix() {
            return phoneNumberPrefix;
        }
    }
}
