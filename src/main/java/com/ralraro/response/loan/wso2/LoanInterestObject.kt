/*
 * Holds two optional, changeable interest rates, both null by default.
 */
package com.ralraro.response.loan.wso2

data class LoanInterestObject(var annualInterestRate: Double? = null, var interestRateMarginForDisplay: Double? = null)
