/*
 * Holds a code and two text strings for one item. trimTeurim strips leading and trailing
 * characters at or below U+0020 from the two text strings only.
 */
package com.branotec.entities.transaction.movilut;

public class Dpt5523SugKibuaShaarItem {

    private String kodKibuaShaar;
    private String teurKibuaShaar;
    private String teurIskiKibuaShaar1;

    public String getKodKibuaShaar() {
        return kodKibuaShaar;
    }

    public void setKodKibuaShaar(String kodKibuaShaar) {
        this.kodKibuaShaar = kodKibuaShaar;
    }

    public String getTeurKibuaShaar() {
        return teurKibuaShaar;
    }

    public void setTeurKibuaShaar(String teurKibuaShaar) {
        this.teurKibuaShaar = teurKibuaShaar;
    }

    public String getTeurIskiKibuaShaar1() {
        return teurIskiKibuaShaar1;
    }

    public void setTeurIskiKibuaShaar1(String teurIskiKibuaShaar1) {
        this.teurIskiKibuaShaar1 = teurIskiKibuaShaar1;
    }

    /**
     * Trims teurKibuaShaar before teurIskiKibuaShaar1. If the second is null, the
     * NullPointerException comes after the first has already been trimmed, leaving the object half
     * trimmed.
     */
    public void trimTeurim(){

        teurKibuaShaar = teurKibuaShaar.trim();
        teurIskiKibuaShaar1 = teurIskiKibuaShaar1.trim();

    }


}
