/*
 * Holds six string values for one item. trimTeurim strips surrounding whitespace from two of them
 * once they have been set.
 */
package com.branotec.entities.transaction.movilut;

public class Dpt484SugMatbeaItem {

    private String kodMaarechet;
    private String misparBank;
    private String kodMatbea;
    private String shemIvri;
    private String shemIvriMkzr;
    private String shemSwift;

    public String getKodMaarechet() {
        return kodMaarechet;
    }

    public void setKodMaarechet(String kodMaarechet) {
        this.kodMaarechet = kodMaarechet;
    }

    public String getMisparBank() {
        return misparBank;
    }

    public void setMisparBank(String misparBank) {
        this.misparBank = misparBank;
    }

    public String getKodMatbea() {
        return kodMatbea;
    }

    public void setKodMatbea(String kodMatbea) {
        this.kodMatbea = kodMatbea;
    }

    public String getShemIvri() {
        return shemIvri;
    }

    public void setShemIvri(String shemIvri) {
        this.shemIvri = shemIvri;
    }

    public String getShemIvriMkzr() {
        return shemIvriMkzr;
    }

    public void setShemIvriMkzr(String shemIvriMkzr) {
        this.shemIvriMkzr = shemIvriMkzr;
    }

    public String getShemSwift() {
        return shemSwift;
    }

    public void setShemSwift(String shemSwift) {
        this.shemSwift = shemSwift;
    }

    /**
     * Calls String.trim on shemIvriMkzr and shemSwift only, so the other four fields keep any
     * padding; for example "  ab  " becomes "ab". Both fields must be non-null first, since trim
     * is called on each directly. If shemSwift is null, shemIvriMkzr is already trimmed when the
     * NullPointerException is thrown.
     */
    public void trimTeurim(){

        shemIvriMkzr = shemIvriMkzr.trim();
        shemSwift = shemSwift.trim();

    }

}
