/*
 * Holds the same four repayment values as the commission input, but in a different order, so
 * positional arguments differ.
 */
package com.ralraro.requests.repayment.wso2

class RequestedRepaymentDetailsResponse(var repaymentSpreadMethodCode: Int, var repaymentAmount: Double,
                                        var repaymentDate: String, var repaymentTypeCode: Int) {
}
