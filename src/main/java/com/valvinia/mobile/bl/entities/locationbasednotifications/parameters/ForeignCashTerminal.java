/*
 * Jackson data holder for one foreign-cash settings block: the "ForeignCashMSGEnabled" flag and
 * the "businessList" array of CashBackBusinessList entries, each bound through the annotation on
 * its field.
 */
package com.valvinia.mobile.bl.entities.locationbasednotifications.parameters;

import com.valvinia.mobile.bl.entities.locationbasednotifications.CashBackBusinessList;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class ForeignCashTerminal {

    /**
     * Boxed Boolean, so an absent key leaves null, which callers must tell apart from false.
     */
    @JsonProperty("ForeignCashMSGEnabled")
    private Boolean ForeignCashMSGEnabled;

    /**
     * The JSON key comes from this annotation, not from the accessor names, which differ from each
     * other here.
     */
    @JsonProperty("businessList")
    private List<CashBackBusinessList> ForeignCashTerminalList = null;

    public Boolean getForeignCashMSGEnabled() {
        return ForeignCashMSGEnabled;
    }

    public void setForeignCashMSGEnabled(Boolean ForeignCashMSGEnabled) {
        this.ForeignCashMSGEnabled = ForeignCashMSGEnabled;
    }

    public List<CashBackBusinessList> getBusinessList() {
        return ForeignCashTerminalList;
    }

    public void setForeignCashTerminalList(List<CashBackBusinessList> ForeignCashTerminalList) {
        this.ForeignCashTerminalList = ForeignCashTerminalList;
    }

}
