/*
 * Request body wrapping an action type and id around a branch submit request that also carries a
 * contact.
 */
package com.ralraro.requests.loan.wso2

class LoanSubmitBranchRequestBodyWSO2(_actionType: String,_id: String,_submitRequest: LoanSubmitBranchRequest) {

    var actionType: String
    var id: String
    var submitRequest: LoanSubmitBranchRequest
    init {
        actionType = _actionType
        id = _id
        submitRequest = _submitRequest
    }
}
