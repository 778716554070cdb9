/*
 * Carries one optional hidden string value, which defaults to null.
 */
package com.ralraro.response.loan

data class CurrentPaymentAmount(
    val hidden: String? = null
)
