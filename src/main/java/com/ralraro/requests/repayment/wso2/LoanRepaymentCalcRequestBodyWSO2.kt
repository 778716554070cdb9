/*
 * Wraps a single commission calculation input object as its only mutable property, adding one
 * nesting level.
 */
package com.ralraro.requests.repayment.wso2

class LoanRepaymentCalcRequestBodyWSO2(var repaymentCommissionCalcInput: RepaymentCommissionCalcInputResponse) {
}
