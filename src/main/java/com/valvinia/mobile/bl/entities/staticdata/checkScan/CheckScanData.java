/*
 * Jackson-bound data of four strings and two string lists, exposed through getters only. The lists
 * are returned as held, not copied, so a caller that modifies one changes this object.
 */
package com.valvinia.mobile.bl.entities.staticdata.checkScan;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

public class CheckScanData implements Serializable {
    /**
     * This is one string, not a list, so any splitting into separate entries is left to callers.
     */
    @JsonProperty("banksList")
    private String banksList;
    @JsonProperty("legalTerms")
    private String legalTerms;
    @JsonProperty("importantToKnowTitle")
    private String importantToKnowTitle;
    @JsonProperty("checkScanUrl")
    private String checkScanUrl;
    @JsonProperty("problemsList")
    private List<String> problemsList;
    @JsonProperty("importantToKnowList")
    private List<String> importantToKnowList;

    public String getBanksList() {
        return banksList;
    }

    public String getLegalTerms() {
        return legalTerms;
    }

    public List<String> getProblemsList() {
        return problemsList;
    }

    public String getImportantToKnowTitle() {
        return importantToKnowTitle;
    }

    public List<String> getImportantToKnowList() {
        return importantToKnowList;
    }

    public String getCheckScanUrl() {
        return checkScanUrl;
    }
}
