/*
 * Pairs a name string with an ArrayList of SearchStockResultItem hits and a placeholder string;
 * the accessors store and return each field unchanged, so the list is shared with whoever set it.
 */
package com.branotec.entities.transaction;

import java.util.ArrayList;

public class SearchStockSummary {

    private String shem;

    /**
     * Declared as ArrayList rather than List, so callers must supply that concrete type.
     */
    private ArrayList<SearchStockResultItem> searchStockResultItem;

    public String getShem() {
        return shem;
    }

    public void setShem(String shem) {
        this.shem = shem;
    }

    public ArrayList<SearchStockResultItem> getSearchStockResultItem() {
        return searchStockResultItem;
    }

    public void setSearchStockResultItem(ArrayList<SearchStockResultItem> searchStockResultItem) {
        this.searchStockResultItem = searchStockResultItem;
    }

    private String mPlaceHolder;

    public String getmPlaceHolder() {
        return mPlaceHolder;
    }

    public void setmPlaceHolder(String mPlaceHolder) {
        this.mPlaceHolder = mPlaceHolder;
    }
}
