/*
 * Request body with just two required strings, an action type and an id.
 */
package com.ralraro.requests.loan.wso2

class LoanCheckRequestBodyWSO2(_actionType: String,_id: String) {

    var actionType: String
    var id: String
    init {
        actionType = _actionType
        id = _id
    }
}
