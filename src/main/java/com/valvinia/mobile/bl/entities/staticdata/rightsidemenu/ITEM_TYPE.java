package com.valvinia.mobile.bl.entities.staticdata.rightsidemenu;

/**
 * The kind of a right side menu row: a world or an action.
 */
public enum ITEM_TYPE {
    WORLD,
    ACTION
}
