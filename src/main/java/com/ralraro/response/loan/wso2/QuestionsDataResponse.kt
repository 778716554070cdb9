/*
 * Pairs a displayed question code with its selectable combo options.
 */
package com.ralraro.response.loan.wso2

class QuestionsDataResponse(
        val displayedQuestion: String,
        val comboData: List<ComboDataResponse>
)
