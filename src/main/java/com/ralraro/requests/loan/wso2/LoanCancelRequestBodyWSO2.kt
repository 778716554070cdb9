/*
 * Request body carrying an action type, an integer loanSN and a LoanTypeCode pair of code and
 * subCode, all required.
 */
package com.ralraro.requests.loan.wso2

class LoanCancelRequestBodyWSO2(_actionType: String,_loanSN: Int,_loanTypeCode: LoanTypeCode) {

    var actionType: String
    var loanSN: Int
    var loanTypeCode: LoanTypeCode

    init {
        actionType = _actionType
        loanSN = _loanSN
        loanTypeCode = _loanTypeCode
    }
}
