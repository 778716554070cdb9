package com.valvinia.mobile.bl.entities.checktoclient.step1.phonesentities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * How the order form shows the delivery-branch field: disabled and hidden are "true" or "false".
 */
public class DeliveryBranchNumber {

    @Expose
    @SerializedName("disabled")
    private String disabled;

    @Expose
    @SerializedName("hidden")
    private String hidden;

    public String getDisabled() {
        return disabled;
    }

    public String getHidden() {
        return hidden;
    }
}
