package com.ralraro.response.general

import com.ralraro.response.loan.BaseFlowResponse

/**
 * The current account's balance and its credit limit, as text; either may be null.
 */
data class BalanceAndCreditLimit(
    val currentAccountLimitsAmount: String? = null,
    var currentBalance: String? = null
) : BaseFlowResponse()
