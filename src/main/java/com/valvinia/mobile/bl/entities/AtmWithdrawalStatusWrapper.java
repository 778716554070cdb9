/*
 * Pairs a Deal with an open flag that starts false; the flag changes only through setIsOpen and is
 * separate from the Deal itself.
 */
package com.valvinia.mobile.bl.entities;

import com.branotec.entities.transaction.movilut.Deal;

public class AtmWithdrawalStatusWrapper {

    private Deal data;
    private boolean isOpen = false;

    public AtmWithdrawalStatusWrapper(Deal data){
        this.data = data;
    }

    public Deal getData() {
        return data;
    }

    public void setData(Deal data) {
        this.data = data;
    }

    public boolean isOpen() {
        return isOpen;
    }

    public void setIsOpen(boolean isOpen) {
        this.isOpen = isOpen;
    }
}
