/*
 * Holds feature switches for notifications, banker, branch, contact, the whole project and a
 * support section, plus an integer image range. Unlike the neighbouring static data classes it
 * carries no @JsonProperty annotations and exposes setters, so values can be written by code as
 * well as read.
 */
package com.valvinia.mobile.bl.entities.staticdata.humananddidigtal;

import java.io.Serializable;

public class HumanAndDigitalKeys implements Serializable {

    /**
     * Primitive fields default to false and 0, so a flag that is never set reads as false.
     */
    private boolean notificationEnable;
    private boolean myBankerEnable;
    /**
     * Unlike the flags it has no setter, so through this class's methods it stays 0 unless written
     * directly to the field.
     */
    private int myBankerImageRange;
    private boolean myBranchEnable;
    private boolean contactUsEnable;
    private boolean wholeProjectEnable;
    private boolean supportSectionEnable;

    public boolean isNotificationEnable() {
        return notificationEnable;
    }

    public void setNotificationEnable(boolean notificationEnable) {
        this.notificationEnable = notificationEnable;
    }

    public boolean isMyBankerEnable() {
        return myBankerEnable;
    }

    public void setMyBankerEnable(boolean myBankerEnable) {
        this.myBankerEnable = myBankerEnable;
    }

    public boolean isMyBranchEnable() {
        return myBranchEnable;
    }

    public void setMyBranchEnable(boolean myBranchEnable) {
        this.myBranchEnable = myBranchEnable;
    }

    public boolean isContactUsEnable() {
        return contactUsEnable;
    }

    public void setContactUsEnable(boolean contactUsEnable) {
        this.contactUsEnable = contactUsEnable;
    }

    public boolean isWholeProjectEnable() {
        return wholeProjectEnable;
    }

    public void setWholeProjectEnable(boolean wholeProjectEnable) {
        this.wholeProjectEnable = wholeProjectEnable;
    }

    public boolean isSupportSectionEnable() {
        return supportSectionEnable;
    }

    public void setSupportSectionEnable(boolean supportSectionEnable) {
        this.supportSectionEnable = supportSectionEnable;
    }

    public int getMyBankerImageRange() {
        return myBankerImageRange;
    }
}
