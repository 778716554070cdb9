/*
 * Gson-mapped entry of the right side menu that pairs a link number with an ITEM_TYPE value; an
 * absent "linkNumber" key leaves 0 and an absent "itemType" leaves null.
 */
package com.valvinia.mobile.bl.entities.staticdata.rightsidemenu;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RightMenuItem {

    @Expose
    @SerializedName("linkNumber")
    private int linkNumber;

    @Expose
    @SerializedName("itemType")
    private ITEM_TYPE itemType;

    public int getLinkNumber() {
        return linkNumber;
    }

    public void setLinkNumber(int linkNumber) {
        this.linkNumber = linkNumber;
    }


    public ITEM_TYPE getItemType() {
        return itemType;
    }

    public void setItemType(ITEM_TYPE itemType) {
        this.itemType = itemType;
    }
}
