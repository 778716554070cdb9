/*
 * Jackson model of a parameters response: two lists of NotificationParam read from the JSON keys
 * "CashBack" and "Credit".
 */
package com.valvinia.mobile.bl.entities.locationbasednotifications.parameters;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class ParametersResponse {

    /**
     * Both lists start as null and stay null when the response omits the key, so callers need a
     * null check before iterating.
     */
    @JsonProperty("CashBack")
    private List<NotificationParam> cashBack = null;
    @JsonProperty("Credit")
    private List<NotificationParam> credit = null;

    public List<NotificationParam> getCashBack() {
        return cashBack;
    }

    public void setCashBack(List<NotificationParam> cashBack) {
        this.cashBack = cashBack;
    }

    public List<NotificationParam> getCredit() {
        return credit;
    }

    public void setCredit(List<NotificationParam> credit) {
        this.credit = credit;
    }

}
