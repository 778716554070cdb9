/*
 * Builds the request body for a mailing subscription action: selected accounts, an address id, a
 * details type code, an encoded password and the one before it, and a SpamDetails object. Gson
 * writes the fields by their exact names. Two switches start at 1 from their initializers and have
 * no setter, so their values come only from those initializers or from deserialized JSON.
 */
package com.valvinia.mobile.bl.entities.poalimbmail;

import com.google.gson.annotations.Expose;

import java.util.List;

public class MailingSubscriptionActionInputData {

    /**
     * Every new instance starts with 1, and with only a getter a caller has no way to send another
     * value.
     */
    @Expose
    private int byAccountButtonSelectSwitch = 1;
    @Expose
    private List<Account> accounts;
    @Expose
    private long addressId;
    /**
     * Has neither getter nor setter, so its value is read only when Gson serializes the object,
     * and it is 1 unless deserialized JSON replaces it.
     */
    @Expose
    private int lastActivationSwitch = 1;
    @Expose
    private int detailsTypeCode;
    /**
     * encodedPassword and existingEncodedPassword are separate fields that the caller fills;
     * nothing here encodes or compares them.
     */
    @Expose
    private String encodedPassword;
    @Expose
    private SpamDetails spamDetails;
    @Expose
    private String existingEncodedPassword;
    public int getByAccountButtonSelectSwitch() {
        return byAccountButtonSelectSwitch;
    }

    public long getAddressId() {
        return addressId;
    }

    public void setAddressId(long addressId) {
        this.addressId = addressId;
    }

    public int getDetailsTypeCode() {
        return detailsTypeCode;
    }

    public void setDetailsTypeCode(int detailsTypeCode) {
        this.detailsTypeCode = detailsTypeCode;
    }

    public String getEncodedPassword() {
        return encodedPassword;
    }

    public void setEncodedPassword(String encodedPassword) {
        this.encodedPassword = encodedPassword;
    }

    public SpamDetails getSpamDetails() {
        return spamDetails;
    }

    public void setSpamDetails(SpamDetails spamDetails) {
        this.spamDetails = spamDetails;
    }

    /**
     * @return The accounts
     */
    public List<Account> getAccounts() {
        return accounts;
    }

    /**
     * @param accounts The accounts
     */
    public void setAccounts(List<Account> accounts) {
        this.accounts = accounts;
    }

    public String getExistingEncodedPassword() {
        return existingEncodedPassword;
    }

    public void setExistingEncodedPassword(String existingEncodedPassword) {
        this.existingEncodedPassword = existingEncodedPassword;
    }
}
