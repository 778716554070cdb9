/*
 * Carries the same address, phone number, email, system and phone prefix lists as
 * UpdateMinhaliRetrieve, but without the accounts list. Each list is mapped by Gson to its
 * annotated JSON key and starts as an empty ArrayList.
 */
package com.valvinia.mobile.bl.entities.updateminhali;

import com.valvinia.mobile.bl.entities.rest.BnhpWizardRestResponseEntity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Shares the same response base class as the retrieve entity, so both expose the base class's
 * common fields.
 */
public class UpdateMinhaliUpdateData  extends BnhpWizardRestResponseEntity {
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
    @SerializedName ("systems")
    private List<UpdateMinhaliSystem> systems = new ArrayList<> ();

    @Expose
    @SerializedName ("phonePrefixes")
    private List<UpdateMinhaliPhonePrefix> phonePrefixes = new ArrayList<> ();


    /**
     * Returns the stored list itself. Changes made through this reference affect what a later Gson
     * serialization of this object writes.
     */
    public List<UpdateMinhaliAddress> getAddresses() {
        return addresses;
    }

    /**
     * Replaces the list reference without copying it. Null is accepted and then replaces the empty
     * default.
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
