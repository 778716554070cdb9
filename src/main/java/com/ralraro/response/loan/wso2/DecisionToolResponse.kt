/*
 * Read-only holder pairing questionnaire id, event serial id and type with a loan purpose
 * assessment.
 */
package com.ralraro.response.loan.wso2

class DecisionToolResponse(
    val questionnaireId:Long,
    val eventSerailId:Long,
    val questionnaireType:Int,
    val loanPurposeCode: LoanPurposeCodeQuestionnaireAssessment)
