/*
 * Immutable text data for one summary entry; subtitle size defaults to 20.
 */
package com.branotec.bl.model

data class SummaryItem(
    val title: String = "",
    val subTitle: String = "",
    val moneySymbol: String? = null,
    val subTitleSize: Float = 20F,
    val comment: String? = null
)
