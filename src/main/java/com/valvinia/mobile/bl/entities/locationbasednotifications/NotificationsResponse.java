/*
 * The top-level Jackson target for the notifications response, holding the "ForeignCashTerminal",
 * "CashBack" and "Credit" sections under those exact capitalized keys. Each section is bound on
 * its own, and any section absent from the JSON stays null.
 */
package com.valvinia.mobile.bl.entities.locationbasednotifications;

import com.valvinia.mobile.bl.entities.locationbasednotifications.parameters.ForeignCashTerminal;
import com.fasterxml.jackson.annotation.JsonProperty;

public class NotificationsResponse {

    @JsonProperty("ForeignCashTerminal")
    private ForeignCashTerminal foreignCashTerminal;
    @JsonProperty("CashBack")
    private CashBack cashBack;
    /**
     * Each of the three getters can return null, since nothing here supplies an empty default
     * before nested lists are read.
     */
    @JsonProperty("Credit")
    private Credit credit;

    public ForeignCashTerminal getForeignCashTerminal() {
        return foreignCashTerminal;
    }

    public void setForeignCashTerminal(ForeignCashTerminal foreignCashTerminal) {
        this.foreignCashTerminal = foreignCashTerminal;
    }

    public CashBack getCashBack() {
        return cashBack;
    }

    public void setCashBack(CashBack cashBack) {
        this.cashBack = cashBack;
    }

    public Credit getCredit() {
        return credit;
    }

    public void setCredit(Credit credit) {
        this.credit = credit;
    }

}
