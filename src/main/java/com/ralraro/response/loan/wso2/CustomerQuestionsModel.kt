/*
 * Mutable holder for one displayed customer question with its risk value and value code.
 */
package com.ralraro.response.loan.wso2

data class CustomerQuestionsModel(
    var displayedQuestion: String? = null,
    var questionRiskValue: Int? = null,
    var questionValueCode: Int? = null,
    var questionValueDescription: String? = null
)
