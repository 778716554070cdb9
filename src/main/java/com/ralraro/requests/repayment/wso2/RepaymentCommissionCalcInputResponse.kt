/*
 * Holds integer type and spread method codes, a Double repayment amount and a date kept as a
 * string.
 */
package com.ralraro.requests.repayment.wso2

class RepaymentCommissionCalcInputResponse(var repaymentTypeCode: Int, var repaymentSpreadMethodCode: Int,
                                           var repaymentAmount: Double, var repaymentDate: String) {
}
