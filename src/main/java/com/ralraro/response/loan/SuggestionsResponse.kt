/*
 * Pairs a suggestion list with two integer counts, extending BaseFlowResponse.
 */
package com.ralraro.response.loan

data class SuggestionsResponse(
    val recommendationsQuantity: Int,
    val immediateLoanAmount: Int,
    val suggestions: SuggestionsList
) : BaseFlowResponse()
