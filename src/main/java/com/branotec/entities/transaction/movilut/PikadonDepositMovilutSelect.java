/*
 * Wraps a Collection of PikadonDepositMovilutMutzar records, stored and returned by reference
 * without copying, so changes made through either side show in both; it is null until set.
 */
package com.branotec.entities.transaction.movilut;

import java.util.Collection;

public class PikadonDepositMovilutSelect extends TransactionSummary {
    private Collection<PikadonDepositMovilutMutzar> mutzarim;

    public void setMutzarim(Collection<PikadonDepositMovilutMutzar> mutzarim) {
        this.mutzarim = mutzarim;
    }

    public Collection<PikadonDepositMovilutMutzar> getMutzarim() {
        return mutzarim;
    }

}
