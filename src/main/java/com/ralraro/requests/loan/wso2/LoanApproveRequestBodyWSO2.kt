/*
 * Request body pairing a required action type and id with an optional approval questionnaire.
 */
package com.ralraro.requests.loan.wso2

class LoanApproveRequestBodyWSO2(_actionType: String,_id: String,_approveRequest: QuestionnaireDataRequestBodyWSO2? = null) {

    var actionType: String
    var id: String
    /**
     * Null when the caller omits it, because the init block copies the null argument in.
     */
    var approveRequest: QuestionnaireDataRequestBodyWSO2? = null

    init {
        actionType = _actionType
        id = _id
        approveRequest = _approveRequest
    }
}
