/*
 * Holds one branch's number and name, both nullable and defaulting to null.
 */
package com.velvitra.api.network.response.orderCreditCard

data class BranchItem(
    val branchNumber: String? = null,
    val branchName: String? = null
)
