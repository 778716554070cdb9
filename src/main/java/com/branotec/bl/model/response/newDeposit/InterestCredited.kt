/*
 * Groups an optional integer code with an optional list of InterestCreditValue entries.
 */
package com.branotec.bl.model.response.newDeposit

data class InterestCredited(
    val code: Int? = null,
    val values: ArrayList<InterestCreditValue>? = null
)
