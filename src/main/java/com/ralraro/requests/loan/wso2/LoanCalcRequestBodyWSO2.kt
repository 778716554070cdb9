/*
 * Request body carrying an action type, a calculation request and an id, all required and mutable
 * after construction.
 */
package com.ralraro.requests.loan.wso2

class LoanCalcRequestBodyWSO2(_actionType: String,_calcRequest: CalcRequestModelWSO2,_id: String) {

    var actionType: String
    var calcRequest: CalcRequestModelWSO2
    var id: String

    init {
        actionType = _actionType
        calcRequest = _calcRequest
        id = _id
    }
}
