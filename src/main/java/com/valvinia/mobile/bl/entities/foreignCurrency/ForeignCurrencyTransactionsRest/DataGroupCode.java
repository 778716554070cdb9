/*
 * Wraps one hidden value as a String; Gson turns a JSON boolean into its text and leaves null when
 * the key is absent.
 */
package com.valvinia.mobile.bl.entities.foreignCurrency.ForeignCurrencyTransactionsRest;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DataGroupCode{

    public void setHidden(String hidden) {
        this.hidden = hidden;
    }

    public String getHidden() {
        return hidden;
    }

    @SerializedName("hidden")
    @Expose
    private String hidden;
}
