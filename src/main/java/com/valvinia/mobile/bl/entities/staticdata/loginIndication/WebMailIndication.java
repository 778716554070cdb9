/*
 * Read-only Jackson model for a message code and its message text; the getters drop the webMail
 * prefix that the JSON keys and fields carry.
 */
package com.valvinia.mobile.bl.entities.staticdata.loginIndication;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class WebMailIndication implements Serializable {


    @JsonProperty("webMailMessageCode")
    private String webMailMessageCode;

    @JsonProperty("webMailMessage")
    private String webMailMessage;


    public String getMessageCode() {
        return webMailMessageCode;
    }

    public String getMessage() {
        return webMailMessage;
    }


}
