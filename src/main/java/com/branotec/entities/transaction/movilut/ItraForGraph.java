/*
 * Holds three String values with plain accessors and an empty constructor, so all three start
 * null.
 */
package com.branotec.entities.transaction.movilut;

public class ItraForGraph {
    private String barBalance;
    private String barDate;
    /**
     * barBalanceFormatted is set on its own and is not derived from barBalance. A caller that
     * updates one must also set the other to keep them matching.
     */
    private String barBalanceFormatted;

    public ItraForGraph() {
    }

    public String getBarBalance() {
        return barBalance;
    }


    public void setBarBalance(String barBalance) {
        this.barBalance = barBalance;
    }

    public String getBarDate() {
        return barDate;
    }

    public void setBarDate(String barDate) {
        this.barDate = barDate;
    }

    public String getBarBalanceFormatted() {
        return barBalanceFormatted;
    }

    public void setBarBalanceFormatted(String barBalanceFormatted) {
        this.barBalanceFormatted = barBalanceFormatted;
    }
}
