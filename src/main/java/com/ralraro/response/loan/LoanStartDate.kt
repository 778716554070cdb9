/*
 * Data holder with one optional string, hidden, defaulting to null.
 */
package com.ralraro.response.loan

data class LoanStartDate(
    val hidden: String? = null
)
