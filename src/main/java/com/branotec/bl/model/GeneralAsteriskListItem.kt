/*
 * Data class holding a row's title, subtitle, position, currency symbol and boolean flags, all
 * with defaults.
 */
package com.branotec.bl.model

data class GeneralAsteriskListItem(
    var title: String? = null,
    var subTitle: String? = null,
    val pos: Int = 0,
    val isSeparator: Boolean = false,
    val isAmount: Boolean = false,
    val currencySymbol: String? = null,
    var isShimmer: Boolean = false,
    var isAstrix: Boolean = false
)
