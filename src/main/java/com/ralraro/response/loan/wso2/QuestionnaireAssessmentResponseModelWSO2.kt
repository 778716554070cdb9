package com.ralraro.response.loan.wso2

import com.ralraro.response.loan.QuestionResponse

data class QuestionnaireAssessmentResponseModelWSO2 (
    val decisionToolResponse: DecisionToolResponse,
    val questionnaireConstructionRes: QuestionnaireConstructionResAssessment
        ){
    /**
     * Copies the decision-tool identifiers and always sets optionTypeCode to 11.
     */
    fun getRestResponse(): QuestionResponse {
        return QuestionResponse().also {
            it.questionnaireId = decisionToolResponse.questionnaireId
            it.eventSerialId=decisionToolResponse.eventSerailId
            it.questionnaireType= decisionToolResponse.questionnaireType
            it.optionTypeCode=11
            it.titlesMap = mapTitles()
        }
    }

    /**
     * Every questionText must be a QuestionTextsAssessments, or reading it throws
     * ClassCastException. An empty list gives an empty map. A repeated code keeps the last desc.
     */
    private fun mapTitles(): Map<String, String> {
        val map = mutableMapOf<String, String>()
        (0..questionnaireConstructionRes.questionTexts.size-1).forEach {
            map.put(
                key =  questionnaireConstructionRes.questionTexts[it].code,
                value = questionnaireConstructionRes.questionTexts[it].desc
            )
        }
        return map
    }

}
