/*
 * Maps one email address entry with its numeric address id and an int purpose switch for Gson.
 * There is no SerializedName, so each JSON key is the exact field name, and it has the same three
 * fields as MailingSubscriptionEmailData and MailingSubscriptionSpamData.
 */
package com.valvinia.mobile.bl.entities.poalimbmail;

import com.google.gson.annotations.Expose;

public class MailingSubscriptionAccountData {

    @Expose
    private String emailAddress;
    /**
     * A primitive long, so an absent key leaves 0 rather than null, and 0 cannot be told apart
     * from a real zero id.
     */
    @Expose
    private long addressId;
    /**
     * Stays 0 when the JSON has no such key; this class gives no meaning to the other values.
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
