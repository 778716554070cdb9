/*
 * Holds one nullable string, which defaults to null when it is omitted.
 */
package com.ralraro.response.loan

data class PrincipalPaymentFrequencyCode(
    val hidden: String? = null
)
