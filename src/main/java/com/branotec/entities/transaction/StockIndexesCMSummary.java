/*
 * TransactionSummary subtype that groups StockIndexItem rows into four separate lists (local,
 * foreign, currency and local landscape), plus a user name, a last-entry date and a full-updated
 * date held as strings. Each list is null until its setter runs and is kept by reference, so the
 * caller and this object share the same list. It carries the same three lists as
 * StockIndexesSummary, plus the landscape list and the date override.
 */
package com.branotec.entities.transaction;

import java.util.ArrayList;

public class StockIndexesCMSummary extends TransactionSummary {

    private String fullUpdatedDate;
    private String userName;
    private String lastEntryDate;
    private ArrayList<StockIndexItem> stockIndexesLocalItems;
    private ArrayList<StockIndexItem> stockIndexesForeignItems;
    private ArrayList<StockIndexItem> stockIndexesCurrencyItems;
    /**
     * A separate list that is not derived from stockIndexesLocalItems; filling one leaves the
     * other untouched, so callers that need both must set both.
     */
    private ArrayList<StockIndexItem> stockIndexesLocalLandscapeItems;

    public StockIndexesCMSummary() {
    }


    /**
     * Overrides the TransactionSummary accessor so that it uses this class's own field.
     */
    @Override
    public String getFullUpdatedDate() {
        return fullUpdatedDate;
    }

    @Override
    public void setFullUpdatedDate(String fullUpdatedDate) {
        this.fullUpdatedDate = fullUpdatedDate;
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
     * The parameter name differs from the field, but the value is stored in lastEntryDate.
     */
    public void setLastEntryDate(String lastEntranceDate) {
        this.lastEntryDate = lastEntranceDate;
    }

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

    public ArrayList<StockIndexItem> getStockIndexesLocalLandscapeItems() {
        return stockIndexesLocalLandscapeItems;
    }

    public void setStockIndexesLocalLandscapeItems(ArrayList<StockIndexItem> stockIndexesLocalLandscapeItems) {
        this.stockIndexesLocalLandscapeItems = stockIndexesLocalLandscapeItems;
    }
}
