/*
 * Wraps the requested repayment details as the single, required input of a repayment approval.
 */
package com.ralraro.requests.repayment.wso2

class RepaymentApproveInputResponse(var requestedRepaymentDetails: RequestedRepaymentDetailsResponse) {
}
