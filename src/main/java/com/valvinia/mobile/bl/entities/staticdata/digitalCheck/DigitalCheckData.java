/*
 * Holds the digital check static data read by Jackson, grouping validation rules, settings and
 * HTML texts under the JSON keys "validations", "settings" and "htmls".
 */
package com.valvinia.mobile.bl.entities.staticdata.digitalCheck;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class DigitalCheckData implements Serializable {

    @JsonProperty("validations")
    private ValidationsData validationsData;

    @JsonProperty("settings")
    private SettingsData settingsData;

    @JsonProperty("htmls")
    private HtmlData htmlData;

    /**
     * Returns null when the JSON had no "validations" key, since no default is substituted.
     */
    public ValidationsData getValidationsData() {
        return validationsData;
    }

    public SettingsData getSettingsData() {
        return settingsData;
    }

    public HtmlData getHtmlData() {
        return htmlData;
    }
}
