package com.ralraro.response.repayment.wso2

/**
 * The smallest and largest payoff amounts that may be chosen.
 */
class RepaymentAmountRangeResponse(
    var min: Double?,
    var max: Double?
)
