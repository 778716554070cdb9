/*
 * Carries the minimum and maximum card freeze periods; either may be null.
 */
package com.velvitra.api.network.response.blockMyCreditCardResponse

data class BlockMyCreditCardCountDaysToBlockResponse(
    val minPeriodFreezeCard: Int? = null,
    val maxPeriodFreezeCard: Int? = null,
)
