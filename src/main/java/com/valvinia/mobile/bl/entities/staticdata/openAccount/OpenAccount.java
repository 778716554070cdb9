/*
 * Jackson model holding a single documents URL string, returned unchanged and null when the JSON
 * lacks documentsUrl.
 */
package com.valvinia.mobile.bl.entities.staticdata.openAccount;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class OpenAccount implements Serializable {

    @JsonProperty("documentsUrl")
    private String documentsUrl;

    public String getDocumentsUrl() {
        return documentsUrl;
    }
}
