/*
 * Menu item grouping multi-action items; its itemId and itemType always return the companion
 * constants, never actionId.
 */
package com.branotec.bl.model.staticdata.mutual

data class WorldSection(
    val section: List<MultiActionItem> = ArrayList(),
    val actionTitleText: Int = -1,
    val actionId: Int = -1
) : MenuItem {

    override val itemId: Int get() = STATIC_ITEM_ID

    override val itemType: Int get() = STATIC_ITEM_TYPE

    companion object {
        const val STATIC_ITEM_TYPE = 0
        const val STATIC_ITEM_ID = -3
    }

}
