/*
 * Describes the text input rules under "validations" then "textInputs": the allowed characters and
 * a maximum length.
 */
package com.valvinia.mobile.bl.entities.staticdata.digitalCheck;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class TextInputsData implements Serializable {

    @JsonProperty("validCharacters")
    private String validCharacters;

    @JsonProperty("maxLength")
    private String maxLength;

    public String getValidCharacters() {
        return validCharacters;
    }

    /**
     * Kept as a String, so any numeric use needs parsing by the caller.
     */
    public String getMaxLength() {
        return maxLength;
    }
}
