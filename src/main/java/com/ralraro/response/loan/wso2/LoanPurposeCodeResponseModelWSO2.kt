/*
 * Carries a nullable integer code and description, constructible with no arguments.
 */
package com.ralraro.response.loan.wso2

data class LoanPurposeCodeResponseModelWSO2(
    val code: Int? = null,
    val desc: String? = null
)
