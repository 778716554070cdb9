/*
 * Groups two Integer switches with lists of address, phone, email and system rows, each written
 * and read by Gson under its own key, together with whatever BnhpWizardRestResponseEntity
 * declares. Objects are built through the six-argument constructor. The getters hand back the
 * stored lists themselves, so changing a returned list changes this object.
 */
package com.valvinia.mobile.bl.entities.updateminhali;

import com.valvinia.mobile.bl.entities.rest.BnhpWizardRestResponseEntity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class UpdateMinhaliInput extends BnhpWizardRestResponseEntity{
    @SerializedName("virtualBranchIndication")
    @Expose
    private Integer virtualBranchIndication;
    @SerializedName("allAccountButtonSelectSwitch")
    @Expose
    private Integer allAccountButtonSelectSwitch;
    /**
     * These empty lists do not survive construction: the constructor overwrites them with its
     * arguments, null included. Where Gson creates this class without a no-argument constructor,
     * the initialisers are skipped, so a missing key leaves the list null rather than empty.
     */
    @SerializedName("addresses")
    @Expose
    private List<UpdateMinhaliAddress> addresses = new ArrayList<>();
    @SerializedName("phoneNumbers")
    @Expose
    private List<UpdateMinhaliPhoneNumber> phoneNumbers = new ArrayList<>();
    @SerializedName("emails")
    @Expose
    private List<UpdateMinhaliEmail> emails = new ArrayList<>();
    @SerializedName("systems")
    @Expose
    private List<UpdateMinhaliSystem> systems = new ArrayList<>();

    /**
     * Stores each list reference without copying, so the caller and this object share the same
     * lists afterwards.
     */
    public UpdateMinhaliInput(Integer virtualBranchIndication, Integer allAccountButtonSelectSwitch, List<UpdateMinhaliAddress> addresses, List<UpdateMinhaliPhoneNumber> phoneNumbers, List<UpdateMinhaliEmail> emails, List<UpdateMinhaliSystem> systems) {
        this.virtualBranchIndication = virtualBranchIndication;
        this.allAccountButtonSelectSwitch = allAccountButtonSelectSwitch;
        this.addresses = addresses;
        this.phoneNumbers = phoneNumbers;
        this.emails = emails;
        this.systems = systems;
    }

    public Integer getVirtualBranchIndication() {
        return virtualBranchIndication;
    }

    public void setVirtualBranchIndication(Integer virtualBranchIndication) {
        this.virtualBranchIndication = virtualBranchIndication;
    }

    public Integer getAllAccountButtonSelectSwitch() {
        return allAccountButtonSelectSwitch;
    }

    public void setAllAccountButtonSelectSwitch(Integer allAccountButtonSelectSwitch) {
        this.allAccountButtonSelectSwitch = allAccountButtonSelectSwitch;
    }

    public List<UpdateMinhaliAddress> getAddresses() {
        return addresses;
    }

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

    /**
     * Gson binds by field, not by accessor, so the JSON key stays "systems" even though this
     * getter and its setter use the singular name.
     */
    public List<UpdateMinhaliSystem> getSystem() {
        return systems;
    }

    public void setSystem(List<UpdateMinhaliSystem> systems) {
        this.systems = systems;
    }

}
