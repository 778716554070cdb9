/*
 * Wraps a single repayment done input object as its only mutable property, adding one nesting
 * level.
 */
package com.ralraro.requests.repayment.wso2

class LoanRepaymentDoneRequestBodyWSO2(var repaymentDoneInput: RepaymentDoneInputResponse) {
}
