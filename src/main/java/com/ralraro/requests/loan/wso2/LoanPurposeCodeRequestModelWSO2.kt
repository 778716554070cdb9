/*
 * Holds a required code string and an optional description that defaults to null.
 */
package com.ralraro.requests.loan.wso2

class LoanPurposeCodeRequestModelWSO2(_code: String,_desc: String? = null) {

    var code: String
    var desc: String? = null
    init {
        code = _code
        desc = _desc
    }
}
