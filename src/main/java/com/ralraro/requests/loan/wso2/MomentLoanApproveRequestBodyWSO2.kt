/*
 * Carries an action type and an id, both required mutable strings.
 */
package com.ralraro.requests.loan.wso2

class MomentLoanApproveRequestBodyWSO2(
    var actionType: String,
    var id: String
)
