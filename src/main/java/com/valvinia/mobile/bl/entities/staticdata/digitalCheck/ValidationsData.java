/*
 * Nests the text input rules under the "textInputs" key of the digital check validations.
 */
package com.valvinia.mobile.bl.entities.staticdata.digitalCheck;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class ValidationsData implements Serializable {

    @JsonProperty("textInputs")
    private TextInputsData textInputsData;

    /**
     * Null when the "textInputs" key is absent.
     */
    public TextInputsData getTextInputsData() {
        return textInputsData;
    }
}
