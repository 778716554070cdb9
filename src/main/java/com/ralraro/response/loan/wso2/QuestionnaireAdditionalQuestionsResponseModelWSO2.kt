/*
 * Wraps a required isSaved flag; getRestResponse returns a fresh Any.
 */
package com.ralraro.response.loan.wso2

data class QuestionnaireAdditionalQuestionsResponseModelWSO2(
    val isSaved : Boolean,
){
    fun getRestResponse(): Any {
        return Any()
    }
}
