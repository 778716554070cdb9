/*
 * Holds a user name, a last-entry date string and three StockIndexItem lists for local, foreign
 * and currency rows. It extends nothing. Each list is null until set and is stored by reference,
 * so edits made to a list returned by a getter show up in this object.
 */
package com.branotec.entities.transaction;

import java.util.ArrayList;

public class StockIndexesSummary {

    private String userName;
    private String lastEntryDate;
    private ArrayList<StockIndexItem> stockIndexesLocalItems;
    private ArrayList<StockIndexItem> stockIndexesForeignItems;
    private ArrayList<StockIndexItem> stockIndexesCurrencyItems;

    public StockIndexesSummary() {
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
     * The argument named lastEntranceDate is written to lastEntryDate.
     */
    public void setLastEntryDate(String lastEntranceDate) {
        this.lastEntryDate = lastEntranceDate;
    }

    /**
     * Returns the stored list itself, not a copy, or null if it was never set.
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

    public void setStockIndexesCurrencyItems(ArrayList<StockIndexItem> stockIndexesCurrencyItems) {
        this.stockIndexesCurrencyItems = stockIndexesCurrencyItems;
    }
}
