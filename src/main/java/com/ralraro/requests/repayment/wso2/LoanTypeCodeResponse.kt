/*
 * Holds a required integer code and an optional integer sub code, unlike the string-based
 * LoanTypeCode.
 */
package com.ralraro.requests.repayment.wso2

class LoanTypeCodeResponse(var code: Int, var subCode: Int?) {
}
