/*
 * Holds an optional hidden string; constructing without arguments leaves it null.
 */
package com.ralraro.response.loan

data class EstimatedFirstMonthlyPaymentAmount(
    val hidden: String? = null
)
