/*
 * Pairs a code that defaults to a non-null number with an optional list of values.
 */
package com.branotec.bl.model.response.openNewDepositResponse

data class InterestCreditedMethodCode(
    var code: Int = 12345,
    var values: List<InterestCreditedMethodCodeValue>? = null
)
