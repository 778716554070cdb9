/*
 * Holds the adjusted interest and stated annual rate as nullable strings, with no numeric parsing.
 */
package com.branotec.bl.model.response.depositsWorld

data class SavingInterest(
    val adjustedInterest: String? = null,
    val statedAnnualInterestRate: String? = null
)
