/*
 * Gives implementing items an Int id and an Int type; MultiActionItem reports type 1.
 */
package com.branotec.bl.model.staticdata.mutual

interface MenuItem {
    val itemId: Int
    val itemType: Int
}
