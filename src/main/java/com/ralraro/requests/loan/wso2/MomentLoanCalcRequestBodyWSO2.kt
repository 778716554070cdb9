/*
 * Pairs a required action type and id with a calculation request model.
 */
package com.ralraro.requests.loan.wso2

class MomentLoanCalcRequestBodyWSO2(
    var actionType: String,
    var calcRequest: CalcRequestModelWSO2,
    var id: String
)
