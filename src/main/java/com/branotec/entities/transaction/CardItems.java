/*
 * Wraps a single String card item that is read and written only through its getter and setter.
 */
package com.branotec.entities.transaction;

/**
 * A single card item
 *
 */
public class CardItems {
    private String cardItem;

    public String getCardItem() {
        return cardItem;
    }

    public void setCardItem(String cardItem) {
        this.cardItem = cardItem;
    }
}
