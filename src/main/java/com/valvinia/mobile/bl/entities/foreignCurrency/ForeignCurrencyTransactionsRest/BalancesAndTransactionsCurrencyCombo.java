/*
 * Wraps a single currencyCode typed Object, so Gson stores whatever JSON value arrives, such as a
 * String or a map, and callers must check its type.
 */
package com.valvinia.mobile.bl.entities.foreignCurrency.ForeignCurrencyTransactionsRest;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BalancesAndTransactionsCurrencyCombo{

    public void setCurrencyCode(Object currencyCode) {
        this.currencyCode = currencyCode;
    }

    public Object getCurrencyCode() {
        return currencyCode;
    }

    @SerializedName("currencyCode")
    @Expose
    private Object currencyCode;
}
