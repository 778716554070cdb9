/*
 * Indexed titled row with optional content, a drawable id that defaults to -1, extra text lines
 * and a shimmer flag.
 */
package com.branotec.bl.model

import androidx.annotation.DrawableRes

data class ChecksRowItemWithDrawable(
    val index: Int,
    val title: String,
    val content: String = "",
    @DrawableRes val icon: Int = -1,
    val extraInfoList: List<String>? = null,
    val isShimmer: Boolean = false
)
