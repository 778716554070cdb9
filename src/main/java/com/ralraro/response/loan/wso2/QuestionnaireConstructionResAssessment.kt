/*
 * Holds an assessment questionnaire's owner count, owner names and question texts.
 */
package com.ralraro.response.loan.wso2

class QuestionnaireConstructionResAssessment(
        val ownersQuantity: Int,
        val ownersNames: List<OwnersNamesAssessment>,
        val questionTexts: List<QuestionTextsAssessments>
)
