/*
 * Holds loan calculation results, nesting interest and commission models beside linkage, account
 * type, value date and serial fields.
 */
package com.ralraro.response.loan.wso2

data class CalculatedLoanDetails(
    val loanInterest: PosLoanInterestResponseModelWSO2? = null,
    val loanCommision: PosLoanCommisionResponseModelWSO2? = null,
    val linkageMethodCode: Int? = null,
    val creditAccountType: Int? = null,
    val loanValueDate: String? = null,
    val loanSN: Int? = null,
    val creditInitiativeCode: Int? = null
)
