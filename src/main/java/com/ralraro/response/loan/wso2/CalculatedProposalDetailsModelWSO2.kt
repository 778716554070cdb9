/*
 * Holds one calculated loan proposal as defaulted nullable fields, so partial data can still build
 * an instance; only displayInterestRate has no default and must be given.
 */
package com.ralraro.response.loan.wso2

import com.ralraro.response.loan.wso2.LoanApproveResponseModelWSO2.eApprovalMethod

/**
 * Only approvalMethod is var, so it alone can be set after construction.
 */
data class CalculatedProposalDetailsModelWSO2(
    val proposalType: Int? = null,
    val proposalAmount: Int? = null,
    val periodRangeInMonth: AmountRangeResponseModelWSO2? = null,
    val displayPeriod: List<Int>? = null,
    val displayInterestRate: List<Double>,
    val bestInterest: Double? = null,
    val firstPeriod: Int? = null,
    val lastPeriod: Int? = null,
    val interestRateMarginForDisplay: InterestRateMarginForDisplayWSO2? = null,
    val primeRate: Double? = null,
    var approvalMethod: eApprovalMethod? = null
)
