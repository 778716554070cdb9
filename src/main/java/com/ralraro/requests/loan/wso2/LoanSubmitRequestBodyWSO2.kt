/*
 * Request body wrapping an action type and id around a LoanSubmitRequest; same shape as the branch
 * body minus the contact.
 */
package com.ralraro.requests.loan.wso2

class LoanSubmitRequestBodyWSO2(_actionType: String,_id: String,_submitRequest: LoanSubmitRequest) {

    var actionType: String
    var id: String
    var submitRequest: LoanSubmitRequest
    init {
        actionType = _actionType
        id = _id
        submitRequest = _submitRequest
    }
}
