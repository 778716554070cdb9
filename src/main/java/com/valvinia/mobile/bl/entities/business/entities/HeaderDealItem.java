/*
 * Holds a header row: an id, a title that defaults to empty, and an optional IskaLineItem list
 * that stays null unless the three-argument constructor supplies one.
 */
package com.valvinia.mobile.bl.entities.business.entities;

import com.branotec.entities.transaction.IskaLineItem;

import java.util.ArrayList;

public class HeaderDealItem {

    public static enum Type {
        HEADER,
        CREDIT_TEXT_ITEM
    }

    public String mTitle = "";
    public ArrayList<IskaLineItem> mLineItems = null;
    public long mHeaderId;

    public HeaderDealItem(long headerId,  String title) {
        mHeaderId = headerId;
        mTitle = title;
    }

    public HeaderDealItem(long headerId, String title, ArrayList<IskaLineItem> lineItems) {
        mHeaderId = headerId;
        mLineItems = lineItems;
        mTitle = title;
    }
}
