/*
 * Holds optional integer min and max bounds, both null by default.
 */
package com.ralraro.response.loan.wso2

data class AmountRangeResponseModelWSO2(
    val min: Int? = null,
    val max: Int? = null
)
