/*
 * Kinds of navigation drawer entries; action grid clicks report ACTION.
 */
package com.valvinia.commonbankappservices.drawerMenus.adapter;

public enum DrawerItemTypeEnum {
    HEADER,
    ACTION,
    EXPANDED,
    FOOTER
}
