/*
 * Menu item whose id and type are fixed, identical for every instance.
 */
package com.branotec.bl.model.staticdata.mutual

class ButtonsItem: MenuItem {
    override val itemId: Int
        get() = -2
    override val itemType: Int
        get() = 2
}
