/*
 * Groups four values keyed by currencySwiftDescription, timer, currencyLongDescription and
 * eventCommissionsTotalAmount. Gson parses each into its own nested object type, rather than the
 * plain String or Integer that Data uses for the same keys. The accessors just hold those objects,
 * and any field whose key is missing stays null.
 */
package com.valvinia.mobile.bl.entities.foreignCurrency.NisToForeign.step2Andstep3;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Attributes {

    @SerializedName("currencySwiftDescription")
    @Expose
    private CurrencySwiftDescription currencySwiftDescription;
    /**
     * Timer here is a type from this package, not java.util.Timer, since there is no java.util
     * import; Gson builds it from the nested JSON object under the timer key.
     */
    @SerializedName("timer")
    @Expose
    private Timer timer;
    @SerializedName("currencyLongDescription")
    @Expose
    private CurrencyLongDescription currencyLongDescription;
    @SerializedName("eventCommissionsTotalAmount")
    @Expose
    private EventCommissionsTotalAmount eventCommissionsTotalAmount;

    public CurrencySwiftDescription getCurrencySwiftDescription() {
        return currencySwiftDescription;
    }

    public void setCurrencySwiftDescription(CurrencySwiftDescription currencySwiftDescription) {
        this.currencySwiftDescription = currencySwiftDescription;
    }

    public Timer getTimer() {
        return timer;
    }

    public void setTimer(Timer timer) {
        this.timer = timer;
    }

    public CurrencyLongDescription getCurrencyLongDescription() {
        return currencyLongDescription;
    }

    public void setCurrencyLongDescription(CurrencyLongDescription currencyLongDescription) {
        this.currencyLongDescription = currencyLongDescription;
    }

    public EventCommissionsTotalAmount getEventCommissionsTotalAmount() {
        return eventCommissionsTotalAmount;
    }

    public void setEventCommissionsTotalAmount(EventCommissionsTotalAmount eventCommissionsTotalAmount) {
        this.eventCommissionsTotalAmount = eventCommissionsTotalAmount;
    }

}
