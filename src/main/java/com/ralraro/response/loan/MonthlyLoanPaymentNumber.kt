/*
 * Wraps a single nullable string field, null when not supplied.
 */
package com.ralraro.response.loan

data class MonthlyLoanPaymentNumber(
    val hidden: String? = null
)
