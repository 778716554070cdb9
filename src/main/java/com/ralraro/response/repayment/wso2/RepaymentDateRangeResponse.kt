/*
 * Pair of minimum and maximum repayment dates, kept as strings.
 */
package com.ralraro.response.repayment.wso2

class RepaymentDateRangeResponse(
    var min: String,
    var max: String
)
