/*
 * Holds one sub-loan's balances, amounts, rates and dates as nullable strings with no parsing or
 * arithmetic, so callers must format or convert each value themselves.
 */
package com.branotec.bl.model.response.mortgageWorld

/**
 * Every field defaults to null, so an instance can be built with any subset present, and
 * data-class equality compares all eighteen fields.
 */
data class SubLoan(
    val subLoansSerialId: String? = null,
    val calculatedEndDate: String? = null,
    val revaluedBalance: String? = null,
    val subLoansPrincipalAmount: String? = null,
    val validityInterestRate: String? = null,
    val basicIndexValue: String? = null,
    val nextExitDate: String? = null,
    val principalBalanceAmount: String? = null,
    val principalLinkageAmount: String? = null,
    val amountAndLinkageOfPrincipal: String? = null,
    val interestAmount: String? = null,
    val interestLinkageAmount: String? = null,
    val interestAndLinkageTotalAmount: String? = null,
    val deferredInterestAmount: String? = null,
    val deferredInterestLinkageAmount: String? = null,
    val amountAndLinkageOfInterestDeferred: String? = null,
    val principalAndInterestAndInterestDeferredTotalAmount: String? = null,
    val sumOfPrincipalAndCurrentLinkageAndDeferredLinkageAmount: String? = null
)
