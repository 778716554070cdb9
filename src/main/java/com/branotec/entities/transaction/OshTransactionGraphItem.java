/*
 * Pairs an operation date and a balance, both as text, with a bar height percentage held as a
 * boxed Float, each read and written through plain accessors. barHeightPct starts null, so
 * unboxing getBarHeightPct into a float before it is set throws NullPointerException.
 */
package com.branotec.entities.transaction;

public class OshTransactionGraphItem {

    private String operationDate;
    private String balance;
    private Float barHeightPct;

    public String getOperationDate() {
        return operationDate;
    }

    public void setOperationDate(String operationDate) {
        this.operationDate = operationDate;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public Float getBarHeightPct() {
        return barHeightPct;
    }

    public void setBarHeightPct(Float barHeightPct) {
        this.barHeightPct = barHeightPct;
    }
}
