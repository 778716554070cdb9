/*
 * Adds to PikadonDepositMovilutStart a collection of PikadonDepositMovilutRibit entries, stored
 * and returned by reference without copying; null until set.
 */
package com.branotec.entities.transaction.movilut;

import java.util.Collection;

public class PikadonDepositMovilutConfirm extends PikadonDepositMovilutStart {
    private Collection<PikadonDepositMovilutRibit> ribitList;

    public Collection<PikadonDepositMovilutRibit> getRibitList() {
        return ribitList;
    }

    public void setRibitList(Collection<PikadonDepositMovilutRibit> ribitList) {
        this.ribitList = ribitList;
    }
}
