/*
 * Pairs a collateral number with its amount, both optional strings that default to null.
 */
package com.branotec.bl.model.response.depositsWorld

data class SavingCollateral(
    val collateralNumber: String? = null,
    val collateralAmount: String? = null
)
