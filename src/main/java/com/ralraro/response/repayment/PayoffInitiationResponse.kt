/*
 * Holds the result of starting a loan payoff: payoff date limits, payment and debt amounts,
 * commissions, rates and account identifiers, as a data class built on BaseFlowResponse.
 */
package com.ralraro.response.repayment

import com.ralraro.response.loan.BaseFlowResponse

/**
 * Every property is nullable and defaults to null, so an instance can be built from any subset of
 * fields. Only the var properties, such as the payment type, change code, formatted payoff dates
 * and min/max payoff amounts, can be reassigned later. Generated equals, hashCode, toString and
 * copy cover only these constructor properties, not state inherited from BaseFlowResponse.
 */
data class PayoffInitiationResponse(
    val formattedLoanEndDate: String? = null,
    val formattedNextPaymentDate: String? = null,
    val economicLossCommission: Double? = null,
    val creditSerialNumber: Int? = null,
    val payoffDate: Int? = null,
    var paymentTypeCode: PaymentTypeCode? = null,
    val paymentAmount: String? = null,
    val unitedCreditTypeCode: Int? = null,
    var payoffChangeCode: PayoffChangeCode? = null,
    var formattedMinPayoffDate: String? = null,
    val nonExistanceAdvanceNoticeCommisionAmount: Double? = null,
    val minPayoffDate: Int? = null,
    var debtAmount: String? = null,
    val bankNumber: Int? = null,
    val interestRate: Double? = null,
    val creditCurrencyCode: Int? = null,
    val nextPaymentDate: Int? = null,
    var formattedMaxPayoffDate: String? = null,
    val branchNumber: Int? = null,
    val maxPayoffDate: Int? = null,
    val arrearTotalAmount: Double? = null,
    var maxPayoffPaymentAmt: Double? = null,
    val indexCompensationCommisionAmount: Double? = null,
    var fyiMessage: List<FyiMessageItem?>? = null,
    val accountNumber: Int? = null,
    val prepaymentHandlingCommisionAmount: Double? = null,
    var minPayoffPaymentAmt: Double? = null,
    val prepaymentCommissionAmt: Double? = null,
    val detailedAccountTypeCode: Int? = null,
    val executingPartyId: Int? = null,
    val loanEndDate: Int? = null,
    val nextPaymentAmount: Double? = null,
    var interestTypeDescription: String? = null,
    var requestIndicatorId: String? = null
) : BaseFlowResponse()
