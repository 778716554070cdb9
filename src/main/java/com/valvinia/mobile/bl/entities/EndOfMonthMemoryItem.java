/*
 * Holds one amount and description line with an expense flag and a view id. All four are set once
 * by the constructor and have only getters, though code in the same package can still write the
 * package-private fields.
 */
package com.valvinia.mobile.bl.entities;

public class EndOfMonthMemoryItem {
    String amount;
    String description;
    boolean isExpense = false;
    int viewId;

    public EndOfMonthMemoryItem(String amount, String description, boolean isExpense, int mViewId) {
        this.amount = amount;
        this.description = description;
        this.isExpense = isExpense;
        this.viewId = mViewId;
    }

    public String getAmount() {
        return amount;
    }

    public String getDescription() {
        return description;
    }

    public boolean isExpense() {
        return isExpense;
    }

    public int getViewId() {
        return viewId;
    }
}
