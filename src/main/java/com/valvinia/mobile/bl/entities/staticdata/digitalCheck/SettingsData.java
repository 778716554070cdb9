/*
 * Wraps the single value held under the "settings" key of the digital check data.
 */
package com.valvinia.mobile.bl.entities.staticdata.digitalCheck;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class SettingsData implements Serializable {

    @JsonProperty("marketingDataCount")
    private String marketingDataCount;

    /**
     * The count stays text, so callers must parse it themselves.
     */
    public String getMarketingDataCount() {
        return marketingDataCount;
    }
}
