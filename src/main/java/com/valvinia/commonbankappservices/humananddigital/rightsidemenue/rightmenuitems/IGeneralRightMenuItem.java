/*
 * Gives a common view of right-side menu entries: each entry reports its item type, label, target
 * page and world type, which RegularMenuItem leaves null.
 */
package com.valvinia.commonbankappservices.humananddigital.rightsidemenue.rightmenuitems;

import com.valvinia.mobile.bl.entities.staticdata.rightsidemenu.ITEM_TYPE;
import com.valvinia.mobile.ui.utils.MappingEnum;
import com.branotec.entities.transaction.enums.WorldTypeEnum;

public interface IGeneralRightMenuItem {
    public ITEM_TYPE getType();
    public String getItemText();
    public MappingEnum getItemPageId();
    public WorldTypeEnum getItemWorldTypeEnum();

}
