/*
 * Wraps a list of StockFollowUpItem rows together with a full-updated-date string and a showRTData
 * string, as a TransactionSummary subtype.
 */
package com.branotec.entities.transaction;

import java.util.ArrayList;

public class StockFollowUpSummary extends TransactionSummary {

    /**
     * Package-private, so classes in this package can read or replace the list directly without
     * going through the setter.
     */
    ArrayList<StockFollowUpItem> stockFollowUpItemList;
    private String fullUpdatedDate;
    private String showRTData;

    public StockFollowUpSummary() {
    }

    /**
     * Overrides the TransactionSummary accessor so that it reads this class's own field.
     */
    @Override
    public String getFullUpdatedDate() {
        return fullUpdatedDate;
    }

    @Override
    public void setFullUpdatedDate(String fullUpdatedDate) {
        this.fullUpdatedDate = fullUpdatedDate;
    }

    public ArrayList<StockFollowUpItem> getStockFollowUpItemList() {
        return stockFollowUpItemList;
    }

    public void setStockFollowUpItemList(ArrayList<StockFollowUpItem> stockFollowUpItemList) {
        this.stockFollowUpItemList = stockFollowUpItemList;
    }

    public String getShowRTData() {
        return showRTData;
    }

    public void setShowRTData(String showRTData) {
        this.showRTData = showRTData;
    }
}
