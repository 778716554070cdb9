/*
 * Holds only a nullable code, declared var so it can be reassigned later.
 */
package com.ralraro.response.loan.wso2

data class LoanPurposeCodeQuestionnaireAssessment(
    var code: Int? = null
)
