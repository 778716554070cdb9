/*
 * Jackson model carrying maximum-length limits for branch and account inputs, each paired with a
 * message string; all four getters return the JSON values unchanged.
 */
package com.valvinia.mobile.bl.entities.staticdata.oneclick;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class OneClickValidations implements Serializable {


    /**
     * The limits arrive as strings, so a caller comparing them with an input length has to parse
     * them first, e.g. "10" to 10; a missing key leaves the field null.
     */
    @JsonProperty("oneClickBranchMaxLength")
    private String oneClickBranchMaxLength;
    @JsonProperty("oneClickAccountMaxLength")
    private String oneClickAccountMaxLength;
    @JsonProperty("oneClickBranchMaxLengthMessage")
    private String oneClickBranchMaxLengthMessage;
    @JsonProperty("oneClickAccountMaxLengthMessage")
    private String oneClickAccountMaxLengthMessage;

    public String getOneClickBranchMaxLength() {
        return oneClickBranchMaxLength;
    }

    public String getOneClickAccountMaxLength() {
        return oneClickAccountMaxLength;
    }

    public String getOneClickBranchMaxLengthMessage() {
        return oneClickBranchMaxLengthMessage;
    }

    public String getOneClickAccountMaxLengthMessage() {
        return oneClickAccountMaxLengthMessage;
    }
}
