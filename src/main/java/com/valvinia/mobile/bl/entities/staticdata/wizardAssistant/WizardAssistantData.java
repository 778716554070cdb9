/*
 * Holds one string Jackson reads from the "shipurShirutText" key into a package-private field,
 * returned unchanged.
 */
package com.valvinia.mobile.bl.entities.staticdata.wizardAssistant;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class WizardAssistantData implements Serializable{

    @JsonProperty("shipurShirutText")
    String shipurShiruttext;

    public String getShiporShiruttext(){
        return shipurShiruttext;
    }
}
