/*
 * Carries interest figures as nullable Doubles, both null unless supplied.
 */
package com.ralraro.response.loan.wso2

data class PosLoanInterestResponseModelWSO2(
    val interestRateMarginForDisplay: Double? = null,
    val annualInterestRate: Double? = null
)
