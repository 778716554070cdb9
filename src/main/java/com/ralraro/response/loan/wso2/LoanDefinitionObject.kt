/*
 * Holds a requested loan's purpose, amount, months and first payment date text, all nullable.
 */
package com.ralraro.response.loan.wso2

data class LoanDefinitionObject(
    val loanPurposeCode: LoanPurposeObject? = null,
    val amount: Long? = null,
    val periodInMonth: Int? = null,
    val firstPaymentDate: String? = null
)
