/*
 * Carries a fuller set of calculated loan figures: first, periodic and last payment amounts,
 * payment count, last payment date, grace months, and nested commission, interest and amortization
 * objects.
 */
package com.ralraro.response.loan.wso2

/**
 * Every property is nullable and defaults to null, so a no-argument instance is valid and callers
 * must null-check each value before using it.
 */
data class CalculatedLoanDetailsObject(
    val firstPayment: Double? = null,
    val periodicPayment: Double? = null,
    val numberOfPayments: Int? = null,
    val isBrokenPeriod: Boolean? = null,
    val lastPaymentDate: String? = null,
    val loanCommision: LoanCommisionObject? = null,
    val loanInterest: LoanInterestResponseObject? = null,
    val linkageMethodCode: Int? = null,
    val creditAccountType: Int? = null,
    val creditAccountAttribute: Int? = null,
    val standingOrderCode: Int? = null,
    val amortizationScheduleCode: AmortizationScheduleCodeObject? = null,
    val loanValueDate: String? = null,
    val graceInMonth: Int? = null,
    val loanSN: Int? = null,
    val creditInitiativeCode: Int? = null,
    val lastPaymentAmount: Double? = null,
    val collectionTermCommissionTotal: Int? = null
)
