/*
 * Holds a loan type as a read-only code and subcode pair in responses.
 */
package com.ralraro.response.loan.wso2

data class LoanTypeCodeResponseModelWSO2(
        val code: Int? = null,
        val subCode: Int? = null
)
