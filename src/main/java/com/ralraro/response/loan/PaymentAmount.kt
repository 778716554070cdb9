/*
 * Holds one nullable string, which stays null when no value is supplied.
 */
package com.ralraro.response.loan

data class PaymentAmount(
    val hidden: String? = null
)
