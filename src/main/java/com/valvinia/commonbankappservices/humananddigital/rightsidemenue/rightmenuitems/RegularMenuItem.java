/*
 * Adapts ActionMenuItem to IGeneralRightMenuItem. Each constructor only forwards to the
 * superclass. The interface getters reuse the inherited text and page ID, the item type is fixed,
 * and no world type is attached.
 */
package com.valvinia.commonbankappservices.humananddigital.rightsidemenue.rightmenuitems;

import com.valvinia.commonbankappservices.drawerMenus.ActionMenuItem;
import com.valvinia.mobile.bl.entities.staticdata.rightsidemenu.ITEM_TYPE;
import com.valvinia.mobile.ui.utils.MappingEnum;
import com.branotec.entities.transaction.enums.WorldTypeEnum;

public class RegularMenuItem extends ActionMenuItem implements IGeneralRightMenuItem{
    public RegularMenuItem(int imgRec, String text) {
        super(imgRec, text);
    }

    public RegularMenuItem(String text, MappingEnum pageId) {
        super(text, pageId);
    }

    public RegularMenuItem(int imgRec, String text, MappingEnum pageId) {
        super(imgRec, text, pageId);
    }

    public RegularMenuItem(int imgRec, String text, MappingEnum pageId, int newImgRec) {
        super(imgRec, text, pageId, newImgRec);
    }

    public RegularMenuItem(int imgRec, String text, MappingEnum pageId, boolean isEnglish) {
        super(imgRec, text, pageId, isEnglish);
    }

    public RegularMenuItem(int imgRec, String text, MappingEnum pageId, boolean isEnglish, boolean hasHebrew) {
        super(imgRec, text, pageId, isEnglish, hasHebrew);
    }

    /**
     * Always ACTION, whichever constructor was used, so callers can tell these entries from WORLD
     * entries by getType alone.
     */
    @Override
    public ITEM_TYPE getType() {
        return ITEM_TYPE.ACTION;
    }

    @Override
    public String getItemText() {
        return super.getText();
    }

    @Override
    public MappingEnum getItemPageId() {
        return getPageId();
    }

    /**
     * Action entries carry no world, so callers of getItemWorldTypeEnum must handle null for this
     * item type.
     */
    @Override
    public WorldTypeEnum getItemWorldTypeEnum() {
        return null;
    }
}
