/*
 * Jackson model holding one string from the JSON key terminalCashNotificationText, filled through
 * the annotated private field since no setter exists.
 */
package com.valvinia.mobile.bl.entities.staticdata.notification;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public  class Texts  implements Serializable {

    @JsonProperty("terminalCashNotificationText")
    private String terminalCashNotificationText;


    public String getTerminalCashNotificationText() {
        return terminalCashNotificationText;
    }
}
