/*
 * Holds a single string, detailItem, with one getter and one setter and no other logic.
 */
package com.branotec.entities.transaction;

public class CheckDetailstItem {

    private String detailItem;

    public String getDetailItem() {
        return detailItem;
    }

    public void setDetailItem(String detailItem) {
        this.detailItem = detailItem;
    }
}
