/*
 * Holds a required action type and id, the same shape as the approve body.
 */
package com.ralraro.requests.loan.wso2

class MomentLoanCheckRequestBodyWSO2(
    var actionType: String,
    var id: String
)
