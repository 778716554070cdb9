/*
 * Holds a code string and a text string for one item. trimTeurim trims only teurGviyatAmla, so
 * kodGviyatAmla keeps any padding.
 */
package com.branotec.entities.transaction.movilut;

public class Dpt5522OfenGviyatAmlaItem {

    private String kodGviyatAmla;
    private String teurGviyatAmla;

    public String getKodGviyatAmla() {
        return kodGviyatAmla;
    }

    public void setKodGviyatAmla(String kodGviyatAmla) {
        this.kodGviyatAmla = kodGviyatAmla;
    }

    public String getTeurGviyatAmla() {
        return teurGviyatAmla;
    }

    public void setTeurGviyatAmla(String teurGviyatAmla) {
        this.teurGviyatAmla = teurGviyatAmla;
    }

    /**
     * teurGviyatAmla must be non-null before this runs, or trim throws NullPointerException.
     */
    public void trimTeurim(){

        teurGviyatAmla = teurGviyatAmla.trim();

    }
}
