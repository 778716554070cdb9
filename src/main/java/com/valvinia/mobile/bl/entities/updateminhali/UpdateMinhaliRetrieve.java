/*
 * Holds the lists of addresses, phone numbers, emails, accounts, systems and phone prefixes that a
 * response carries, each mapped by Gson from the JSON key named in its annotation. Every list
 * starts empty, so its getter returns an empty list unless parsed data or a setter replaces it.
 */
package com.valvinia.mobile.bl.entities.updateminhali;

import com.valvinia.mobile.bl.entities.rest.BnhpWizardRestResponseEntity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Inherits the shared response base, so these lists sit alongside whatever fields that base maps.
 */
public class UpdateMinhaliRetrieve extends BnhpWizardRestResponseEntity {
    /**
     * Each getter returns this live list, not a copy, so adding to or removing from it changes the
     * entity itself.
     */
    @Expose
    @SerializedName ("addresses")
    private List<UpdateMinhaliAddress> addresses = new ArrayList<> ();

    @Expose
    @SerializedName ("phoneNumbers")
    private List<UpdateMinhaliPhoneNumber> phoneNumbers = new ArrayList<> ();

    @Expose
    @SerializedName ("emails")
    private List<UpdateMinhaliEmail> emails = new ArrayList<> ();

    @Expose
    @SerializedName ("accounts")
    private List<UpdateMinhaliAccount> accounts = new ArrayList<> ();

    @Expose
    @SerializedName ("systems")
    private List<UpdateMinhaliSystem> systems = new ArrayList<> ();

    @Expose
    @SerializedName ("phonePrefixes")
    private List<UpdateMinhaliPhonePrefix> phonePrefixes = new ArrayList<> ();


    public List<UpdateMinhaliAddress> getAddresses() {
        return addresses;
    }

    /**
     * Stores the caller's list reference as is, without copying it. Passing null makes the getter
     * return null, no longer the empty default.
     */
    public void setAddresses(List<UpdateMinhaliAddress> addresses) {
        this.addresses = addresses;
    }

    public List<UpdateMinhaliPhoneNumber> getPhoneNumbers() {
        return phoneNumbers;
    }

    public void setPhoneNumbers(List<UpdateMinhaliPhoneNumber> phoneNumbers) {
        this.phoneNumbers = phoneNumbers;
    }

    public List<UpdateMinhaliEmail> getEmails() {
        return emails;
    }

    public void setEmails(List<UpdateMinhaliEmail> emails) {
        this.emails = emails;
    }

    public List<UpdateMinhaliAccount> getAccounts() {
        return accounts;
    }

    public void setAccounts(List<UpdateMinhaliAccount> accounts) {
        this.accounts = accounts;
    }

    public List<UpdateMinhaliSystem> getSystems() {
        return systems;
    }

    public void setSystems(List<UpdateMinhaliSystem> systems) {
        this.systems = systems;
    }

    public List<UpdateMinhaliPhonePrefix> getPhonePrefixes() {
        return phonePrefixes;
    }

    public void setPhonePrefixes(List<UpdateMinhaliPhonePrefix> phonePrefixes) {
        this.phonePrefixes = phonePrefixes;
    }
}
