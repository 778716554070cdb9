/*
 * Withdrawal type with a single full variant holding default values.
 */
package com.branotec.bl.features.flows.peri

sealed class WithdrawalType {
    data class FULL(val value: String = "2", private val extraValue: String = "6151"): WithdrawalType()
}
