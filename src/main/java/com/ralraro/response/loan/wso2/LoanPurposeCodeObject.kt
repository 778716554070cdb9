/*
 * Pairs a nullable integer code with a description; either may be absent.
 */
package com.ralraro.response.loan.wso2

data class LoanPurposeCodeObject(
    val code: Int? = null,
    val desc: String? = null
)
