/*
 * Holds the details of a partial loan repayment as one immutable value whose properties are all
 * nullable and default to null, so an instance can be built with any subset of arguments, or none.
 * Most dates appear twice: as an Int and as a formatted counterpart typed String or Any.
 */
package com.ralraro.response.repayment

import com.ralraro.response.loan.BaseFlowResponse

/**
 * Being a data class, equals, hashCode, toString and copy cover only these constructor properties,
 * not any state inherited from BaseFlowResponse, so two responses differing only in base fields
 * compare equal. Monetary amounts and the interest rate are Double, so sums of them carry binary
 * floating-point rounding.
 */
data class PartialRepaymentResponse(
    val formattedLoanEndDate: String? = null,
    val economicLossCommission: Double? = null,
    val executingTime: Int? = null,
    val creditSerialNumber: Int? = null,
    val shortCreditTypeDescription: String? = null,
    val payoffDate: Int? = null,
    val paymentTypeCode: PaymentTypeCode? = null,
    val formattedMinPayoffDate: String? = null,
    val executingDate: Int? = null,
    val arrearsInterestPaymentBalance: Double? = null,
    val debtAmount: Double? = null,
    val nextPaymentDate: Int? = null,
    val formattedMaxPayoffDate: String? = null,
    val fullDisclosureData: Any? = null,
    val maxPayoffDate: Int? = null,
    val maxPayoffPaymentAmt: Double? = null,
    val paymentsSpreadMethodDescription: String? = null,
    val fyiMessage: Any? = null,
    val formattedPayoffDate: Any? = null,
    val prepaymentCommissionAmt: Double? = null,
    val detailedAccountTypeCode: Int? = null,
    val executingPartyId: Int? = null,
    val subSymbolizationCode: Int? = null,
    val payingBranchNumber: Int? = null,
    val formattedNextPaymentDate: String? = null,
    val paymentAmount: Double? = null,
    val paymentsSpreadMethodCode: Int? = null,
    val unitedCreditTypeCode: Int? = null,
    val payoffChangeCode: PayoffChangeCode? = null,
    val nonExistanceAdvanceNoticeCommisionAmount: Double? = null,
    val minPayoffDate: Int? = null,
    val formattedExecutingDate: Any? = null,
    val bankNumber: Int? = null,
    val interestRate: Double? = null,
    val creditCurrencyCode: Int? = null,
    val branchNumber: Int? = null,
    val arrearTotalAmount: Double? = null,
    val actualPrincipalBalance: Double? = null,
    val interestAmount: Double? = null,
    val indexCompensationCommisionAmount: Double? = null,
    val accountNumber: Int? = null,
    val prepaymentSwitch: Int? = null,
    val prepaymentHandlingCommisionAmount: Double? = null,
    val minPayoffPaymentAmt: Double? = null,
    val payingAccountNumber: Int? = null,
    val paymentTypeDescription: String? = null,
    val loanEndDate: Int? = null,
    val nextPaymentAmount: Double? = null,
    val interestTypeDescription: String? = null
) : BaseFlowResponse()
