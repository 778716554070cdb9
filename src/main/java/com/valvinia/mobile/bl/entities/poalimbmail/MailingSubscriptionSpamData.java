/*
 * Maps one email address entry with its numeric address id and an int purpose switch, the same
 * three fields under the same JSON key names as MailingSubscriptionAccountData. Gson reads and
 * writes them directly because no SerializedName is set.
 */
package com.valvinia.mobile.bl.entities.poalimbmail;

import com.google.gson.annotations.Expose;

public class MailingSubscriptionSpamData {

    @Expose
    private String emailAddress;
    /**
     * Stays 0 when the key is missing, since a long cannot hold null.
     */
    @Expose
    private long addressId;
    /**
     * Stays 0 when the key is missing; nothing here checks the range.
     */
    @Expose
    private int partyAddressPurposeCodeSwitch;

    /**
     * @return The emailAddress
     */
    public String getEmailAddress() {
        return emailAddress;
    }

    /**
     * @param emailAddress The emailAddress
     */
    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }

    /**
     * @return The long
     */
    public long getAddressId() {
        return addressId;
    }

    /**
     * @param addressId The long
     */
    public void setAddressId(long addressId) {
        this.addressId = addressId;
    }

    /**
     * @return The partyAddressPurposeCodeSwitch
     */
    public int getPartyAddressPurposeCodeSwitch() {
        return partyAddressPurposeCodeSwitch;
    }

    /**
     * @param partyAddressPurposeCodeSwitch The partyAddressPurposeCodeSwitch
     */
    public void setPartyAddressPurposeCodeSwitch(int partyAddressPurposeCodeSwitch) {
        this.partyAddressPurposeCodeSwitch = partyAddressPurposeCodeSwitch;
    }

}
