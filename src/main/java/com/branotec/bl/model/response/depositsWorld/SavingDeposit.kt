/*
 * Wraps a single optional deposit count, stored as a string that defaults to null.
 */
package com.branotec.bl.model.response.depositsWorld

data class SavingDeposit(
    val actualDepositingTotalNumber: String? = null
)
