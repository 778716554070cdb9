/*
 * Read-only message with a time range, built by Jackson: the public no-arg constructor lets the
 * mapper create it, and the @JsonProperty annotations let it fill the private fields without
 * setters.
 */
package com.valvinia.mobile.bl.entities.staticdata.analytics.welcome;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class WelcomeMessage implements Serializable {
    @JsonProperty("fromTime")
    private String fromTime;
    @JsonProperty("toTime")
    private String toTime;
    @JsonProperty("message")
    private String message;
    @JsonProperty("image")
    private int image;

    public WelcomeMessage() {
    }

    public String getFromTime() {
        return fromTime;
    }

    public String getToTime() {
        return toTime;
    }

    public String getMessage() {
        return message;
    }

    public int getImage() {
        return image;
    }

    @Override
    public String toString() {
        return "Between " + fromTime + " - " + toTime + " : " + message;
    }
}
