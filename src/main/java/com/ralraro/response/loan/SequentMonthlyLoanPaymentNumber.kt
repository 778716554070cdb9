/*
 * Wraps a single optional string value that is null unless supplied.
 */
package com.ralraro.response.loan

data class SequentMonthlyLoanPaymentNumber(
    val hidden: String? = null,
)
