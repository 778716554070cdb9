/*
 * Carries a default branch's name and id, each nullable with a null default.
 */
package com.velvitra.api.network.response.orderCreditCard

data class CardDeliveryDefaultBranch(
    val cardDefaultBranchName: String? = null,
    val cardDefaultBranchId: String? = null
)
