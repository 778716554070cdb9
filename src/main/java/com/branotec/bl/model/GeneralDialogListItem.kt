/*
 * Data class whose only required value is pos; the pair, its second string and the currency symbol
 * may be null.
 */
package com.branotec.bl.model

import kotlin.Pair

data class GeneralDialogListItem(
        val pos: Int,
        var pair: Pair<String, String?>? = null,
        val isSeparator: Boolean = false,
        val isAmount: Boolean = false,
        val currencySymbol: String? = null,
        var isShimmer: Boolean = false
)
