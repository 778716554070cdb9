/*
 * A mutable pair made of a repayment-type code and its text.
 */
package com.ralraro.response.repayment.wso2

class RepaymentTypeResponse(
	var repaymentTypeCode: Int,
	var repaymentTypeText: String
)
