package com.valvinia.mobile.bl.entities.poalimbmail.phones;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valvinia.mobile.bl.entities.rest.BnhpRestBaseResponseEntity;

import java.util.List;

/**
 * The customer's mobile phones, offered for the password recovery of the mail service. Null when
 * the server sends none.
 */
public class MobilePhoneResponse extends BnhpRestBaseResponseEntity {

    @SerializedName("mobilePhones")
    @Expose
    private List<MobilePhone> mobilePhones;

    /** Set when the server asks for a second identification step before the phones are given. */
    @SerializedName("stepup")
    @Expose
    private boolean stepup;

    public boolean isStepup() {
        return stepup;
    }

    public List<MobilePhone> getMobilePhones() {
        return mobilePhones;
    }
}
