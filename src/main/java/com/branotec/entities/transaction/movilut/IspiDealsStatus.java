/*
 * Extends ServiceResponse with a list of Deal and two Boolean flags, each null until its setter
 * runs.
 */
package com.branotec.entities.transaction.movilut;

import com.branotec.entities.core.ServiceResponse;

import java.util.List;

public class IspiDealsStatus extends ServiceResponse {
    /**
     * setDealsList keeps the caller's list reference, so later changes to that list show through
     * getDealsList.
     */
    private List<Deal>  dealsList;
    /**
     * Unboxing either flag while it is null throws NullPointerException. Boolean.TRUE.equals(...)
     * treats null as false instead.
     */
    private Boolean     indIBeacon;
    private Boolean     indLargeAmount;

    public IspiDealsStatus() {

    }

    public Boolean getIndIBeacon() {
        return indIBeacon;
    }

    public void setIndIBeacon(Boolean indIBeacon) {
        this.indIBeacon = indIBeacon;
    }

    public Boolean getIndLargeAmount() {
        return indLargeAmount;
    }

    public void setIndLargeAmount(Boolean indLargeAmount) {
        this.indLargeAmount = indLargeAmount;
    }

    public List<Deal> getDealsList() {
        return dealsList;
    }

    public void setDealsList(List<Deal> dealsList) {
        this.dealsList = dealsList;
    }
}
