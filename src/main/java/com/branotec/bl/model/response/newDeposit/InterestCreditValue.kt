/*
 * Pairs an optional integer crediting-method code with an optional text description.
 */
package com.branotec.bl.model.response.newDeposit

data class InterestCreditValue(
    val interestCreditedMethodCode: Int? = null,
    val interestCreditingMethodDescription: String? = null
)
