/*
 * Carries the next exit and payment dates as nullable strings, not date types.
 */
package com.branotec.bl.model.response.depositsWorld

data class SavingDates(
    val nextExitDate: String? = null,
    val paymentDate: String? = null
)
