package com.ralraro.response.loan.wso2

/**
 * The rates of a point-of-sale calculation; any of them may be null.
 */
data class LoanInterestResponseObject(
    val annualInterestRate: Double? = null,
    val adjustedInterestRate: Double? = null,
    val interestRateMargin: Double? = null,
    val interestRateMarginForDisplay: Double? = null
)
