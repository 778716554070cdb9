/*
 * Groups four string fields with a list of AmlaLine entries in a mutable holder that only stores
 * and returns what callers set.
 */
package com.branotec.entities.transaction.movilut;

import java.util.List;

public class MoedGviya {
    private String teurMoedGviya;
    private String sugMoedGviya;
    private String kodMoedGviyatAmala;
    /**
     * Stored as text beside the list; nothing here sums the list or checks it against this value.
     */
    private String schumAmla;
    /**
     * The setter keeps the caller's list reference and the getter returns that same list, so edits
     * through either side show in both; it is null until set.
     */
    private List<AmlaLine> amlaLineList;

    public String getTeurMoedGviya() {
        return teurMoedGviya;
    }

    public void setTeurMoedGviya(String teurMoedGviya) {
        this.teurMoedGviya = teurMoedGviya;
    }

    public String getSugMoedGviya() {
        return sugMoedGviya;
    }

    public void setSugMoedGviya(String sugMoedGviya) {
        this.sugMoedGviya = sugMoedGviya;
    }

    public String getKodMoedGviyatAmala() {
        return kodMoedGviyatAmala;
    }

    public void setKodMoedGviyatAmala(String kodMoedGviyatAmala) {
        this.kodMoedGviyatAmala = kodMoedGviyatAmala;
    }

    public String getSchumAmla() {
        return schumAmla;
    }

    public void setSchumAmla(String schumAmla) {
        this.schumAmla = schumAmla;
    }

    public List<AmlaLine> getAmlaLineList() {
        return amlaLineList;
    }

    public void setAmlaLineList(List<AmlaLine> amlaLineList) {
        this.amlaLineList = amlaLineList;
    }
}
