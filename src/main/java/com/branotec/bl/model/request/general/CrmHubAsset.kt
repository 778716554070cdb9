/*
 * Holds a bank and a branch number, both nullable and null by default, plus an account number
 * defaulting to "1".
 */
package com.branotec.bl.model.request.general

data class CrmHubAsset(
    var bankNumber: String? = null,
    val branchNumber: String? = null,
    val accountNumber: String = "1"
)
