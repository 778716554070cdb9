/*
 * Adapts MenuItem to IGeneralRightMenuItem as a WORLD entry. The constructors only forward to
 * MenuItem, and each interface getter delegates to inherited state: text, page ID and world type.
 */
package com.valvinia.commonbankappservices.humananddigital.rightsidemenue.rightmenuitems;

import com.valvinia.commonbankappservices.drawerMenus.MenuItem;
import com.valvinia.mobile.bl.entities.staticdata.rightsidemenu.ITEM_TYPE;
import com.valvinia.mobile.ui.utils.MappingEnum;
import com.branotec.entities.transaction.enums.WorldTypeEnum;

public class WorldMenuItem extends MenuItem implements IGeneralRightMenuItem {
    public WorldMenuItem(String text, MappingEnum pageId) {
        super(text, pageId);
    }

    public WorldMenuItem(String text, MappingEnum pageId, boolean addIcon, int iconRes) {
        super(text, pageId, addIcon, iconRes);
    }

    public WorldMenuItem(String text, MappingEnum pageId, WorldTypeEnum worldTypeEnum) {
        super(text, pageId, worldTypeEnum);
    }

    public WorldMenuItem(String text, MappingEnum pageId, WorldTypeEnum worldTypeEnum, boolean moveToWorld, boolean isEnable, String actionBtnLable, MappingEnum actionPageId) {
        super(text, pageId, worldTypeEnum, moveToWorld, isEnable, actionBtnLable, actionPageId);
    }

    /**
     * Always WORLD, which separates these entries from RegularMenuItem's ACTION entries.
     */
    @Override
    public ITEM_TYPE getType() {
        return ITEM_TYPE.WORLD;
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
     * Unlike RegularMenuItem, this returns the world type held by MenuItem, which only the
     * three-argument and seven-argument constructors pass in explicitly.
     */
    @Override
    public WorldTypeEnum getItemWorldTypeEnum() {
        return getWorldTypeEnum();
    }
}
