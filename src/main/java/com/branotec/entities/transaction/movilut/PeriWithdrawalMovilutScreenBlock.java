/*
 * Plain element type with five String fields and no declared superclass;
 * PeriWithdrawalMovilutStart holds a collection of these. Fields default to null and are
 * independent of each other. Nothing ties sugIska, kodSugIskaLeHatzaga or teurIska together, so
 * keeping them consistent falls to the code that fills them.
 */
package com.branotec.entities.transaction.movilut;

public class PeriWithdrawalMovilutScreenBlock {
    public String getKodSugIskaLeHatzaga() {
        return kodSugIskaLeHatzaga;
    }

    public void setKodSugIskaLeHatzaga(String kodSugIskaLeHatzaga) {
        this.kodSugIskaLeHatzaga = kodSugIskaLeHatzaga;
    }

    private String kodSugIskaLeHatzaga;

    public String getSugIska() {
        return sugIska;
    }

    public void setSugIska(String sugIska) {
        this.sugIska = sugIska;
    }

    private String sugIska;

    public String getTeurIska() {
        return teurIska;
    }

    public void setTeurIska(String teurIska) {
        this.teurIska = teurIska;
    }

    private String teurIska;

    public String getKodBchiratIska() {
        return kodBchiratIska;
    }

    public void setKodBchiratIska(String kodBchiratIska) {
        this.kodBchiratIska = kodBchiratIska;
    }

    private String kodBchiratIska;

    public String getMetegHazantSchum() {
        return metegHazantSchum;
    }

    public void setMetegHazantSchum(String metegHazantSchum) {
        this.metegHazantSchum = metegHazantSchum;
    }

    /**
     * Held as a String like the rest; no conversion happens here, so callers interpret its
     * contents.
     */
    private String metegHazantSchum;
}
