/*
 * Plain holder of shimmer flags for data and title, plus optional header text.
 */
package com.branotec.bl.model.response.general

data class ExtraData(
    val isDataShimmer: Boolean = false,
    val isTitleShimmer: Boolean = false,
    val headerText: String? = null,
)
