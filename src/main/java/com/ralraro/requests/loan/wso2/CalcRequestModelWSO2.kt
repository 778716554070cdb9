/*
 * Amount, period and date are carried as strings; the last two fields are read-only and default to
 * null.
 */
package com.ralraro.requests.loan.wso2

class CalcRequestModelWSO2(
    var amount: String,
    var periodInMonth: String,
    var firstPaymentDate: String,
    var loanPurposeCode: LoanPurposeCodeRequestModelWSO2,
    val flexiblePaymentSelected: String? = null,
    val lastPaymentAmount: String? = null
)
