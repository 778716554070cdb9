package com.ralraro.response.loan

/**
 * 產生房車貸款推薦結果 Response
 *
 */
data class CarLoanSuggestionsResponse(

        var creditRequestExistenceSwitch: Int? = null,

        var immediateLoanAmount: Int? = null,

        var loanOptions: List<CarLoanOptionDetails>? = null,

        val populationTypeCode: Int? = null,

        val supportingToolQuetionnaireSwitch: Int? = null
) : BaseFlowResponse()
