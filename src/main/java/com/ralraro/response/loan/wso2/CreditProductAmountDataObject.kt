/*
 * Holds an optional amount range and validity period, both null by default.
 */
package com.ralraro.response.loan.wso2

data class CreditProductAmountDataObject(
    var amountRange: MinMaxLong? = null,
    var validityPeriodInMonth: Int? = null
)
