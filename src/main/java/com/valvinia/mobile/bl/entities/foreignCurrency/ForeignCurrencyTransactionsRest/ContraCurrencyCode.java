/*
 * Holds one String under the JSON key disabled; a JSON boolean becomes "true" or "false", and a
 * missing key leaves null.
 */
package com.valvinia.mobile.bl.entities.foreignCurrency.ForeignCurrencyTransactionsRest;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ContraCurrencyCode{

    public void setDisabled(String disabled) {
        this.disabled = disabled;
    }

    public String getDisabled() {
        return disabled;
    }

    @SerializedName("disabled")
    @Expose
    private String disabled;
}
