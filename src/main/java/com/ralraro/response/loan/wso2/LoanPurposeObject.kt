/*
 * Describes a loan purpose as a nullable code plus optional description.
 */
package com.ralraro.response.loan.wso2

data class LoanPurposeObject(
    val code: Int? = null,
    val desc: String? = null
)
