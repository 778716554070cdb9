/*
 * Groups static data into five parts: Android, shared, Branotec Pass error messages, accessibility
 * and right menu. Each part is a plain field with a getter and setter. Nothing here fills them:
 * every getter returns null until its setter runs.
 */
package com.valvinia.mobile.bl.entities.staticdata;

/**
 * Unlike MutualStaticDataObject, this holder is not Serializable and has no JSON annotations.
 */
public class StaticDataObject {
    private AndroidStaticDataObject androidData;
    private MutualStaticDataObject mutualData;
    private BranotecPassErrorMessageData branotecPassErrorMessageData;
    private RightMenuStaticDataObject rightMenuData;

    public AndroidStaticDataObject getAndroidData() {
        return androidData;
    }

    public void setAndroidData(AndroidStaticDataObject androidData) {
        this.androidData = androidData;
    }

    public MutualStaticDataObject getMutualData() {
        return mutualData;
    }

    public void setMutualData(MutualStaticDataObject mutualData) {
        this.mutualData = mutualData;
    }

    /**
     * getMessage on the returned object indexes that object's messages on first use, so its list
     * must already be set.
     */
    public BranotecPassErrorMessageData getBranotecPassErrorMessageData() {
        return branotecPassErrorMessageData;
    }

    public void setBranotecPassErrorMessageData(BranotecPassErrorMessageData branotecPassErrorMessageData) {
        this.branotecPassErrorMessageData = branotecPassErrorMessageData;
    }


    /**
     * Declared apart from the other fields but handled the same way: it stays null until
     * setAccessibilityData is called.
     */
    private AccessibilityStaticDataObject accessibilityData;

    public AccessibilityStaticDataObject getAccessibilityData() {
        return accessibilityData;
    }

    public void setAccessibilityData(AccessibilityStaticDataObject accessibilityData) {
        this.accessibilityData = accessibilityData;
    }

    public RightMenuStaticDataObject getRightMenuData() {
        return rightMenuData;
    }

    public void setRightMenuData(RightMenuStaticDataObject rightMenuData) {
        this.rightMenuData = rightMenuData;
    }

}
