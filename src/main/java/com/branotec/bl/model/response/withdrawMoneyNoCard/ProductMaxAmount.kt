/*
 * Carries eight optional integer amounts and one validity end time string; each defaults to null,
 * so an omitted value is null, not zero.
 */
package com.branotec.bl.model.response.withdrawMoneyNoCard

data class ProductMaxAmount(
        val multiplesValue: Int? = null,
        val minAmount: Int? = null,
        val dailyMaxAmt: Int? = null,
        val identificationMaxAmt: Int? = null,
        val validityEndTime: String? = null,
        val maxWithdrawalAmt: Int? = null,
        val maxAmount: Int? = null,
        val eventMaxAmount: Int? = null,
        val monthlyMaxAmt: Int? = null
)
