/*
 * Holds a loan purpose code and description, both nullable and defaulting to null.
 */
package com.ralraro.response.loan.wso2

data class LoanPurposeCode(
    val code: Int? = null,
    val desc: String? = null
)
