/*
 * All fields are mutable and default to null; fixedExpences and fixedIncome hold strings, not
 * numbers.
 */
package com.ralraro.response.loan.wso2

class QuestionnaireAdditionalQuestionsRequestBodyWSO2(
    var questionnaireId: Long?=null,
    var questionnaireType : Int?=null,
    var creditOfferId : String?= null,
    var fixedExpences : String?=null,
    var fixedIncome: String?=null
)
