/*
 * Extends ServiceResponse rather than TransactionSummary, carrying a success value, a
 * metegTokefKlick value and two lists of text lines. Accessors pass values through; the lists are
 * stored and returned by reference, so a caller's later changes to a list appear here.
 */
package com.branotec.entities.transaction.movilut;

import com.branotec.entities.core.ServiceResponse;

import java.util.List;

public class ClickSavingPlanSummary extends ServiceResponse {

    /**
     * success is a String, so checking it takes a string comparison rather than a boolean test.
     */
    private String success;
    private String metegTokefKlick;
    private List<String> importantToKnow;
    private List<String> serviceConditions;

    public List<String> getImportantToKnow() {
        return importantToKnow;
    }

    public void setImportantToKnow(List<String> importantToKnow) {
        this.importantToKnow = importantToKnow;
    }

    public List<String> getServiceConditions() {
        return serviceConditions;
    }

    public void setServiceConditions(List<String> serviceConditions) {
        this.serviceConditions = serviceConditions;
    }

    public String getSuccess() {
        return success;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    public String getMetegTokefKlick() {
        return metegTokefKlick;
    }

    public void setMetegTokefKlick(String metegTokefKlick) {
        this.metegTokefKlick = metegTokefKlick;
    }
}
