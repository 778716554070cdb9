/*
 * Jackson model for nine welcome texts: a title, three headings each with a description, a middle
 * title and a start-button label. No getter ever returns null, so callers can use the values
 * directly without null checks.
 */
package com.valvinia.mobile.bl.entities.staticdata.oneclick;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class OneClickWelcomeStrings implements Serializable {

    @JsonProperty("welcomeTitle")
    private String welcomeTitle;

    @JsonProperty("welcomeSafe")
    private String welcomeSafe;

    @JsonProperty("welcomeSafeDesc")
    private String welcomeSafeDesc;

    @JsonProperty("welcomeFast")
    private String welcomeFast;

    @JsonProperty("welcomeFastDesc")
    private String welcomeFastDesc;

    @JsonProperty("welcomeProfitable")
    private String welcomeProfitable;

    @JsonProperty("welcomeProfitableDesc")
    private String welcomeProfitableDesc;

    @JsonProperty("welcomeMidTitle")
    private String welcomeMidTitle;

    @JsonProperty("welcomeStartButton")
    private String welcomeStartButton;


    /**
     * A key absent from the JSON leaves its field null, which this getter turns into an empty
     * string; the eight getters below follow the same pattern.
     */
    public String getWelcomeTitle() { return welcomeTitle == null ? "" : welcomeTitle; }

    public String getWelcomeSafe() { return welcomeSafe == null ? "" : welcomeSafe; }

    public String getWelcomeSafeDesc() { return welcomeSafeDesc == null ? "" : welcomeSafeDesc; }

    public String getWelcomeFast() { return welcomeFast == null ? "" : welcomeFast; }

    public String getWelcomeFastDesc() { return welcomeFastDesc == null ? "" : welcomeFastDesc; }

    public String getWelcomeProfitable() { return welcomeProfitable == null ? "" : welcomeProfitable; }

    public String getWelcomeProfitableDesc() { return welcomeProfitableDesc == null ? "" : welcomeProfitableDesc; }

    public String getWelcomeMidTitle() { return welcomeMidTitle == null ? "" : welcomeMidTitle; }

    public String getWelcomeStartButton() { return welcomeStartButton == null ? "" : welcomeStartButton; }
}
