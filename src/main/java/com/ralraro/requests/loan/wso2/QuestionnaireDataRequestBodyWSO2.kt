/*
 * Holds three optional identifiers for a questionnaire, each defaulting to null.
 */
package com.ralraro.requests.loan.wso2

class QuestionnaireDataRequestBodyWSO2(
    val questionnaireId: Long? = null,
    val questionnaireType: Int? = null,
    val eventSerialId: Long? = null
)
