/*
 * Mutable quantity of one denomination, with flags that enable its plus and minus controls.
 */
package com.branotec.bl.model

data class TerminalPickCurrencyItem(
        var id: Int = 0,
        var denominationQuantity: Int,
        val denominationValue: Int,
        var enablePlusBtn: Boolean = true,
        var enableMinusBtn: Boolean = true
)
