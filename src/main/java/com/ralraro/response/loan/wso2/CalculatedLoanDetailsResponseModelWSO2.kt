/*
 * Holds a loan calculation result as an immutable data class; every field is nullable and defaults
 * to null, so a partial response still builds.
 */
package com.ralraro.response.loan.wso2

/**
 * Dates stay as plain strings, so any parsing falls to the code reading them.
 */
data class CalculatedLoanDetailsResponseModelWSO2(
    val firstPayment: Double? = null,
    val secondPayment: Double? = null,
    val periodicPayment: Double? = null,
    val numberOfPayments: Int? = null,
    val isBrokenPeriod: Boolean? = null,
    val lastPaymentDate: String? = null,
    val loanCommision: LoanCommisionResponseModelWSO2? = null,
    val loanInterest: LoanInterestResponseModelWSO2? = null,
    val creditAccountType: Int? = null,
    val creditAccountAttribute: Int? = null,
    val standingOrderCode: Int? = null,
    val amortizationScheduleCode: AmortizationScheduleCodeResponseModelWSO2? = null,
    val loanValueDate: String? = null,
    val loanSN: Int? = null,
)
