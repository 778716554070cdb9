/*
 * Holds one String under the JSON key hidden; Gson turns a boolean true into the text "true", and
 * an absent key leaves null.
 */
package com.valvinia.mobile.bl.entities.foreignCurrency.ForeignCurrencyTransactionsRest;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ContraAccountFieldNameLable{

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
