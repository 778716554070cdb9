/*
 * Holds a user name, a last-entry date string and three StockIndexItem lists, with the same fields
 * and accessors as StockIndexesSummary. It is an unrelated class, though, so an instance of one
 * cannot be passed where the other is expected.
 */
package com.branotec.entities.transaction;

import java.util.ArrayList;

public class StutusOraotSummary {

    private String userName;
    private String lastEntryDate;
    private ArrayList<StockIndexItem> stockIndexesLocalItems;
    private ArrayList<StockIndexItem> stockIndexesForeignItems;
    private ArrayList<StockIndexItem> stockIndexesCurrencyItems;

    public StutusOraotSummary() {
    }


    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getLastEntryDate() {
        return lastEntryDate;
    }

    /**
     * The lastEntranceDate argument is stored in lastEntryDate.
     */
    public void setLastEntryDate(String lastEntranceDate) {
        this.lastEntryDate = lastEntranceDate;
    }

    /**
     * Returns the stored list, not a copy, or null if it was never set.
     */
    public ArrayList<StockIndexItem> getStockIndexesLocalItems() {
        return stockIndexesLocalItems;
    }

    public void setStockIndexesLocalItems(ArrayList<StockIndexItem> stockIndexesLocalItems) {
        this.stockIndexesLocalItems = stockIndexesLocalItems;
    }

    public ArrayList<StockIndexItem> getStockIndexesForeignItems() {
        return stockIndexesForeignItems;
    }

    public void setStockIndexesForeignItems(ArrayList<StockIndexItem> stockIndexesForeignItems) {
        this.stockIndexesForeignItems = stockIndexesForeignItems;
    }

    public ArrayList<StockIndexItem> getStockIndexesCurrencyItems() {
        return stockIndexesCurrencyItems;
    }

    /**
     * Keeps the caller's list by reference, so later changes made to it show up here.
     */
    public void setStockIndexesCurrencyItems(ArrayList<StockIndexItem> stockIndexesCurrencyItems) {
        this.stockIndexesCurrencyItems = stockIndexesCurrencyItems;
    }
}
