/*
 * Pairs a required loan purpose code with an optional amount, period in months and currency code.
 */
package com.ralraro.response.loan.wso2

data class Definition(
    val loanPurposeCode: PurposeCode,
    val amount: Int? = null,
    val periodInMonth: Int? = null,
    val currencyCode: Code? = null,
)
