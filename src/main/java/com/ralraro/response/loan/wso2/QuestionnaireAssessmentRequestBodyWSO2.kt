/*
 * Requires loanPurposeCode and customerQuestionsReplies; rent, mortgage, offer and serial fields
 * are optional, defaulting to null.
 */
package com.ralraro.response.loan.wso2

class QuestionnaireAssessmentRequestBodyWSO2(
    var loanPurposeCode: LoanPurposeCodeQuestionnaireAssessment,
    var reportedRentPaymet: Double? = null,
    var reportedMortgageAmount: Double? = null,
    var creditOfferId: String? = null,
    var serialNumber: Int? = null,
    var customerQuestionsReplies: List<CustomerQuestionsReply>
)
