/*
 * Data class pairing an integer code with a subCode, compared by value.
 */
package com.ralraro.requests.loan.wso2

data class LoanTypeCode(
    var code: Int,
    var subCode: Int
)
