package com.branotec.bl.features.worlds.depositsWorld.adapters

/**
 * this enum class represent the item click in the adapters.
 */
enum class ClickFlow(private val click: Int) {
    /**
     * Codes 0 to 6 follow declaration order; click is private.
     */
    LEFT_CLICK(0),
    RIGHT_CLICK(1),
    ITEM_CLICK(2),
    INFO_CLICK(3),
    NEW_CLICK(4),
    STATUS_CLICK(5),
    NON_BANK_CARD(6)
}
