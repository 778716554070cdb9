/*
 * Groups a list of SearchForeignStockResultItem objects with a name string, a placeholder string
 * and two paging strings, pageActive and numOfRows. Each accessor stores or returns its field as
 * is, and the list is kept by reference.
 */
package com.branotec.entities.transaction;

import java.util.ArrayList;

public class SearchForeignStockSummary {
    private String shem;

    private ArrayList<SearchForeignStockResultItem> searchForeignStockResultItem;

    private String pageActive;

    private String numOfRows;

    public String getShem() {
        return shem;
    }

    public void setShem(String shem) {
        this.shem = shem;
    }

    /**
     * The accessor pair is named for searchStockResultItem, not for the field, so under JavaBeans
     * naming the property is searchStockResultItem, the same name SearchStockSummary uses for its
     * list.
     */
    public ArrayList<SearchForeignStockResultItem> getSearchStockResultItem() {
        return searchForeignStockResultItem;
    }

    public void setSearchStockResultItem(ArrayList<SearchForeignStockResultItem> SearchForeignStockResultItem) {
        this.searchForeignStockResultItem = SearchForeignStockResultItem;
    }

    private String mPlaceHolder;

    public String getmPlaceHolder() {
        return mPlaceHolder;
    }

    public void setmPlaceHolder(String mPlaceHolder) {
        this.mPlaceHolder = mPlaceHolder;
    }

    public String getPageActive() {
        return pageActive;
    }

    public void setPageActive(String pageActive) {
        this.pageActive = pageActive;
    }

    public String getNumOfRows() {
        return numOfRows;
    }

    public void setNumOfRows(String numOfRows) {
        this.numOfRows = numOfRows;
    }
}
