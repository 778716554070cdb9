/*
 * Holds a single string, CDesc, which is set and read through its accessors with no processing.
 */
package com.branotec.entities.transaction;

public class StockProfileSummary {

    private String CDesc;

    public StockProfileSummary() {
    }


    public String getCDesc() {
        return CDesc;
    }

    public void setCDesc(String CDesc) {
        this.CDesc = CDesc;
    }
}
