package com.ralraro.requests.repayment.wso2

/**
 * Holds the done input that LoanRepaymentDoneRequestBodyWSO2 wraps.
 */
class RepaymentDoneInputResponse(var noDocumentsRefund: Boolean) {
}
