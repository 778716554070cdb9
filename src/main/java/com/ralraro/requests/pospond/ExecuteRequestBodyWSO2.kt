/*
 * Pairs a loan product with a grace-months string, and the secondary constructor builds that
 * nested product from plain strings.
 */
package com.ralraro.requests.pospond

data class ExecuteRequestBodyWSO2(
    var loanProduct: ExecuteRequestBodyContentWSO2,
    val graceMonths: String?
) {

    /**
     * A null currencyCode argument still yields CurrencyCode(null), so the wrapper property itself
     * is never null on this path.
     */
    constructor(
        creditProductCode: String?,
        creditAccountTypeCode: String?,
        loanTypeCode: String?,
        currencyCode: String?,
        loanSN: String?,
        graceMonths: String?
    ) : this(
        ExecuteRequestBodyContentWSO2(
            creditProductCode,
            creditAccountTypeCode,
            LoanTypeCode(loanTypeCode),
            CurrencyCode(currencyCode),
            loanSN
        ), graceMonths
    )
}
