/*
 * Carries the optional total loan balance and the date it is valid for.
 */
package com.ralraro.response.repayment.wso2

data class ComputedLoansAndGuaranteesSumWSO2(
    val israeliCurrencyDataValidityDate: String?,
    val netoIsraeliCurrencyLoansBalanceTotalAmount: Double?,
)
