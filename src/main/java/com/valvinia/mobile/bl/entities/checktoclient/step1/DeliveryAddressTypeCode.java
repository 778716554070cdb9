package com.valvinia.mobile.bl.entities.checktoclient.step1;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A chequebook's delivery type: its current code ("-1" for none) and the delivery types offered.
 */
public class DeliveryAddressTypeCode {

    @SerializedName("code")
    @Expose
    private String code;
    @SerializedName("values")
    @Expose
    private List<Value> values;

    public String getCode() {
        return code;
    }

    public List<Value> getValues() {
        return values;
    }
}
