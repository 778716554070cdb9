/*
 * Groups the loan product fields; loan type and currency are wrapper objects rather than plain
 * strings.
 */
package com.ralraro.requests.pospond

data class ExecuteRequestBodyContentWSO2(
    val creditProductCode: String?,
    val creditAccountTypeCode: String?,
    val loanTypeCode: LoanTypeCode?,
    val currencyCode: CurrencyCode?,
    val loanSN: String?
)
