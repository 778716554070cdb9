/*
 * Maps one email entry in the emails list of MailingSubscriptionData: address text, numeric
 * address id and int purpose switch, read by Gson under the exact field names.
 */
package com.valvinia.mobile.bl.entities.poalimbmail;

import com.google.gson.annotations.Expose;

public class MailingSubscriptionEmailData {

    @Expose
    private String emailAddress;
    /**
     * A primitive long, so an absent key gives 0 and no null check is possible.
     */
    @Expose
    private long addressId;
    @Expose
    private int partyAddressPurposeCodeSwitch;

    public String getEmailAddress() {
        return emailAddress;
    }

    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }

    public long getAddressId() {
        return addressId;
    }

    public void setAddressId(long addressId) {
        this.addressId = addressId;
    }

    public int getPartyAddressPurposeCodeSwitch() {
        return partyAddressPurposeCodeSwitch;
    }

    public void setPartyAddressPurposeCodeSwitch(int partyAddressPurposeCodeSwitch) {
        this.partyAddressPurposeCodeSwitch = partyAddressPurposeCodeSwitch;
    }

}
