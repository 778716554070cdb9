/*
 * Wraps a single repayment approval input object as its only mutable property, adding one nesting
 * level.
 */
package com.ralraro.requests.repayment.wso2

class LoanRepaymentApproveRequestBodyWSO2(var repaymentApproveInput: RepaymentApproveInputResponse) {
}
