/*
 * Carries a single optional disabled string; it defaults to null.
 */
package com.ralraro.response.loan

data class FixedPaymentAmount(
    val disabled: String? = null
)
