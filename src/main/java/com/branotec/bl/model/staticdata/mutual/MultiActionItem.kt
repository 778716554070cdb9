/*
 * Menu item whose Int fields default to -1 and whose two mutable flags default to false.
 */
package com.branotec.bl.model.staticdata.mutual

data class MultiActionItem(
    val appearanceStyle: Int = -1,
    val flowId: Int = -1,
    val flowIdExtra: String? = null,
    val flowTitleText: Int = -1,
    val flowSubTitleText: Int = -1,
    val questionMark: Int = -1,
    val sectionHeader: Int = -1,
    val linkStyle: Int = -1,
    var bottomLine: Boolean = false,
    var bottomShadow: Boolean = false
): MenuItem {
    /**
     * Reuses flowTitleText, so items with equal title values share an id.
     */
    override val itemId: Int
        get() = flowTitleText

    override val itemType: Int
        get() = 1
}
