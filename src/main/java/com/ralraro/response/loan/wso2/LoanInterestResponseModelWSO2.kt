package com.ralraro.response.loan.wso2

/**
 * The rates of a calculated loan; any of them may be null.
 */
data class LoanInterestResponseModelWSO2(
    val annualInterestRate: Double? = null,
    val adjustedInterestRate: Double? = null,
    val interestRateMargin: Double? = null
)
