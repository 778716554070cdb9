/*
 * Groups six optional nested holders into one immutable data class, so each attribute left unset
 * stays null and callers must check it before use.
 */
package com.ralraro.response.repayment

data class Attributes(
    val economicLossCommission: EconomicLossCommission? = null,
    val nonExistanceAdvanceNoticeCommisionAmount: NonExistanceAdvanceNoticeCommisionAmount? = null,
    val arrearTotalAmount: ArrearTotalAmount? = null,
    val paymentTypeCode: PaymentTypeCode? = null,
    val indexCompensationCommisionAmount: IndexCompensationCommisionAmount? = null,
    val prepaymentHandlingCommisionAmount: PrepaymentHandlingCommisionAmount? = null
)
