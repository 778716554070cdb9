/*
 * Holds a nullable credit product id and loan account string, both null when absent.
 */
package com.ralraro.response.loan

data class BitLoanInitResponse(
    val creditProductId: Int? = null,
    val loanAccount: String? = null
)
