/*
 * Wraps a nullable list of BranchItem entries, which stays null when absent.
 */
package com.velvitra.api.network.response.orderCreditCard

data class BranchesList(
    val branches: List<BranchItem>? = null
)
