/*
 * Holds a loan type as a mutable, nullable code and subcode pair.
 */
package com.ralraro.response.loan.wso2

data class LoanTypeCodeObject(
        var code: Int? = null,
        var subCode: Int? = null
)
