/*
 * Carries an optional lower and upper margin bound; either may be null.
 */
package com.ralraro.response.loan.wso2

data class InterestRateMarginForDisplayWSO2(
    val min: Double? = null,
    val max: Double? = null
)
