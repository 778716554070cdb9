/*
 * Copies eight string values out of a MutavMikbatz into private fields, once, in the constructor,
 * so the holder keeps the values as they were when it was built.
 */
package com.valvinia.mobile.bl.entities.business;

import com.branotec.entities.transaction.movilut.MutavMikbatz;

public class MutavimMikbatzItem {

    private String mutavName;
    private String snif;
    private String sum;
    private String bank;
    private String mutavNameEng;
    private String account;
    private String pratim;
    private String iban;

    public MutavimMikbatzItem(MutavMikbatz mutavMikbatz) {
        this.mutavName = mutavMikbatz.getMutavName();
        this.snif = mutavMikbatz.getSnif();
        this.sum = mutavMikbatz.getSum();
        this.bank = mutavMikbatz.getBank();
        // mutavNameEng is filled from getNameMutav rather than getMutavName, so the two name
        // fields can hold different values.
        this.mutavNameEng = mutavMikbatz.getNameMutav();
        this.account = mutavMikbatz.getAccount();
        this.pratim = mutavMikbatz.getPratim();
        this.iban = mutavMikbatz.getIban();
    }

}
