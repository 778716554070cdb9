/*
 * Gives the minimum and maximum first payment dates as optional strings.
 */
package com.ralraro.response.loan.wso2

data class FirstPaymentDateResponseModelWSO2(
    val min: String? = null,
    val max: String? = null
)
