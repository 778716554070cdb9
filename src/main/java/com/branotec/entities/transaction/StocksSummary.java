/*
 * TransactionSummary subtype holding three StockIndexItem lists (up, down and active), plus
 * strings for user name, last-entry date, full-updated date, open time, close time and isRealTime.
 * Values pass through unchanged, and the lists are stored by reference and are null until set.
 */
package com.branotec.entities.transaction;

import java.util.ArrayList;

public class StocksSummary extends TransactionSummary {


    private String fullUpdatedDate;
    private String userName;
    private String lastEntryDate;
    /**
     * Independent of downItems and activeItems; nothing here stops the same item from appearing in
     * more than one list.
     */
    private ArrayList<StockIndexItem> upItems;
    private ArrayList<StockIndexItem> downItems;
    private ArrayList<StockIndexItem> activeItems;
    /**
     * Plain text; no time format is parsed or checked here.
     */
    private String closeTime;
    private String openTime;
    /**
     * A string rather than a Boolean, so callers must test its text; a null here means it was
     * never set.
     */
    private String isRealTime;

    public StocksSummary() {
    }
    public String getIsRealTime() {
        return isRealTime;
    }

    public void setIsRealTime(String isRealTime) {
        this.isRealTime = isRealTime;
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
     * Stores the lastEntranceDate argument in lastEntryDate.
     */
    public void setLastEntryDate(String lastEntranceDate) {
        this.lastEntryDate = lastEntranceDate;
    }

    public ArrayList<StockIndexItem> getUpItems() {
        return upItems;
    }

    public void setUpItems(ArrayList<StockIndexItem> upItems) {
        this.upItems = upItems;
    }

    public ArrayList<StockIndexItem> getDownItems() {
        return downItems;
    }

    public void setDownItems(ArrayList<StockIndexItem> downItems) {
        this.downItems = downItems;
    }

    public ArrayList<StockIndexItem> getActiveItems() {
        return activeItems;
    }

    public void setActiveItems(ArrayList<StockIndexItem> activeItems) {
        this.activeItems = activeItems;
    }

    public String getCloseTime() {
        return closeTime;
    }

    public void setCloseTime(String closeTime) {
        this.closeTime = closeTime;
    }

    public String getOpenTime() {
        return openTime;
    }

    public void setOpenTime(String openTime) {
        this.openTime = openTime;
    }
}
