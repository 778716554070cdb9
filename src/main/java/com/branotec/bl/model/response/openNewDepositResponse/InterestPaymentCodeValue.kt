/*
 * Links one nullable interest payment code to its nullable text description.
 */
package com.branotec.bl.model.response.openNewDepositResponse

data class InterestPaymentCodeValue(
    val interestPaymentCode: Int? = null,
    val valueDescription: String? = null
)
