/*
 * Jackson model that maps the JSON key webMailLoginIndication onto a nested WebMailIndication,
 * exposed read-only through one getter.
 */
package com.valvinia.mobile.bl.entities.staticdata.loginIndication;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class LoginIndication implements Serializable {

    @JsonProperty("webMailLoginIndication")
    private WebMailIndication webMailIndication;


    public WebMailIndication getWebMailIndication() {
        return webMailIndication;
    }


}
