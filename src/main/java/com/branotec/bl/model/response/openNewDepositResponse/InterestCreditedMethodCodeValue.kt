/*
 * Holds one immutable pair: a nullable method code and its description.
 */
package com.branotec.bl.model.response.openNewDepositResponse

data class InterestCreditedMethodCodeValue(
    val interestCreditedMethodCode: Int? = null,
    val interestCreditingMethodDescription: String? = null
)
