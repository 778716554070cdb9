/*
 * Pairs a mutable integer code with a mutable, nullable list of payment-code values.
 */
package com.branotec.bl.model.response.openNewDepositResponse

data class InterestPaymentCode(
    var code: Int = 12345,
    var values: List<InterestPaymentCodeValue>? = null
)
