/*
 * Holds the display data for one action grid entry: icon resource, text, target page, two language
 * flags and an optional second image id. Every constructor starts from isEnglish false, hasHebrew
 * true and newImgRec 0. The longer constructors chain to shorter ones and then overwrite one
 * field. All fields also have setters.
 */
package com.valvinia.commonbankappservices.drawerMenus;

import com.valvinia.mobile.ui.utils.MappingEnum;

/**
 * 
 * Action Menu items
 *
 */
public class ActionMenuItem {
    private String mText;
    private int imgRec;
    private MappingEnum pageId;
    private boolean isEnglish;
    private boolean hasHebrew;
    private int newImgRec;

    /**
     * The page stays null here, so the item has no target.
     */
    public ActionMenuItem(int imgRec, String text) {
        this.isEnglish = false;
        this.hasHebrew = true;
        this.newImgRec = 0;
        this.mText = text;
        this.imgRec = imgRec;
    }

    public ActionMenuItem(int imgRec, String text, MappingEnum pageId) {
        this.isEnglish = false;
        this.hasHebrew = true;
        this.newImgRec = 0;
        this.mText = text;
        this.imgRec = imgRec;
        this.pageId = pageId;
    }

    /**
     * isEnglish is first reset to false and then set from the argument, so the argument wins.
     */
    public ActionMenuItem(int imgRec, String title, MappingEnum pageId, boolean isEnglishText) {
        this.isEnglish = false;
        this.hasHebrew = true;
        this.newImgRec = 0;
        this.mText = title;
        this.imgRec = imgRec;
        this.pageId = pageId;
        this.isEnglish = isEnglishText;
    }

    /**
     * The image resource stays 0, meaning no icon.
     */
    public ActionMenuItem(String text, MappingEnum pageId) {
        this.isEnglish = false;
        this.hasHebrew = true;
        this.newImgRec = 0;
        this.mText = text;
        this.pageId = pageId;
    }
    /**
     * The second image id is applied after the three-argument setup has reset it to 0.
     */
    public ActionMenuItem(int imgRec, String title, MappingEnum pageId, int newImgRec) {
        this(imgRec, title, pageId);
        this.newImgRec = newImgRec;
    }

    /**
     * Applies isEnglishText through the four-argument constructor, then overrides the default
     * hasHebrew of true.
     */
    public ActionMenuItem(int imgRec, String title, MappingEnum pageId,boolean isEnglishText, boolean hasHebrew) {
        this(imgRec, title, pageId, isEnglishText);
        this.hasHebrew = hasHebrew;
    }

    public String getText() {
        return mText;
    }

    public void setText(String mText) {
        this.mText = mText;
    }

    public int getImgRec() {
        return imgRec;
    }

    public void setImgRec(int imgRec) {
        this.imgRec = imgRec;
    }

    public MappingEnum getPageId() {
        return pageId;
    }

    public void setPageId(MappingEnum pageId) {
        this.pageId = pageId;
    }

	public boolean isEnglish() {
		return isEnglish;
	}

	public void setIsEnglish(boolean isEnglishText) {
		this.isEnglish = isEnglishText;
	}

	public boolean isHasHebrew() {
		return hasHebrew;
	}

	public void setHasHebrew(boolean hasHebrew) {
		this.hasHebrew = hasHebrew;
	}

	public int getNewImgRec() {
		return newImgRec;
	}

	public void setNewImgRec(int newImgRec) {
		this.newImgRec = newImgRec;
	}
}
