/*
 * Plain row model in which only title and pos are non-null, defaulting to an empty string and
 * zero.
 */
package com.branotec.bl.model

data class ForeignTransferListItem(
        var title: String = "",
        var subTitle: String? = null,
        val pos: Int = 0,
        val isSeparator: Boolean = false,
        val isAmount: Boolean = false,
        val currencySymbol: String? = null,
        var isShimmer: Boolean = false,
        var isHeading: Boolean = false,
        var commentText: String? = null)
