package com.valvinia.mobile.bl.entities.checktoclient.step1.phonesentities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valvinia.mobile.bl.entities.rest.BnhpRestBaseResponseEntity;

import java.util.List;

/**
 * The customer's mobile phones, offered for the SMS of a cheque-book order.
 */
public class PhonesEntity extends BnhpRestBaseResponseEntity {

    @Expose
    @SerializedName("mobilePhones")
    private List<MobilePhone> mobilePhones;

    public List<MobilePhone> getMobilePhones() {
        return mobilePhones;
    }
}
