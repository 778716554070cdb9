/*
 * Holds one optional integer code, which is null when not supplied.
 */
package com.branotec.bl.model.response.newDeposit

data class InterestPayment(
    val code: Int? = null
)
