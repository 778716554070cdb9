/*
 * A mutable pair made of a spread-method code and its text.
 */
package com.ralraro.response.repayment.wso2

class RepaymentSpreadMethodResponse(
	var repaymentsSpreadMethodCode: Int,
	var repaymentsSpreadMethodText: String
)
