/*
 * Holds a serializable list of conversion entries that stays null until setConversions is called.
 */
package com.valvinia.mobile.bl.entities.staticdata.analytics;

import java.io.Serializable;
import java.util.ArrayList;

public class AnalyticsSDKData implements Serializable {
    /**
     * The getter returns this same list reference, so changes a caller makes to it show up in this
     * object.
     */
    private ArrayList<ConversionData> conversions;

    public ArrayList<ConversionData> getConversions() {
        return conversions;
    }

    public void setConversions(ArrayList<ConversionData> conversions) {
        this.conversions = conversions;
    }
}
