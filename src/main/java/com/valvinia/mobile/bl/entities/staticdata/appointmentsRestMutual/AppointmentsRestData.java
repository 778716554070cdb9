/*
 * Jackson-bound settings made of two string lists, a title string and a minimum and maximum wait
 * in minutes, all exposed through getters only.
 */
package com.valvinia.mobile.bl.entities.staticdata.appointmentsRestMutual;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;

public class AppointmentsRestData implements Serializable {
    @JsonProperty("infoMessagesStep1")
    private ArrayList<String> infoMessagesStep1;
    @JsonProperty("infoMessagesStep4")
    private ArrayList<String> infoMessagesStep4;
    @JsonProperty("infoTitleMessage")
    private String infoTitleMessage;
    /**
     * Both wait values are primitive ints that default to 0 when missing, and nothing here checks
     * that the minimum is no greater than the maximum.
     */
    @JsonProperty("maxWaitingTimeMinutes")
    private int maxWaitingTimeMinutes;
    @JsonProperty("minWaitingTimeMinutes")
    private int minWaitingTimeMinutes;

    public ArrayList<String> getInfoMessagesStep1() {
        return infoMessagesStep1;
    }

    public ArrayList<String> getInfoMessagesStep4() {
        return infoMessagesStep4;
    }

    /**
     * Despite the plural getter name, this returns the single infoTitleMessage string.
     */
    public String getInfoTitleMessages() {
        return infoTitleMessage;
    }

    public int getMaxWaitingTimeMinutes() {
        return maxWaitingTimeMinutes;
    }

    public int getMinWaitingTimeMinutes() {
        return minWaitingTimeMinutes;
    }
}
