/*
 * Holds the car loan choices gathered during a loan request: purpose and agency codes,
 * suggestions, the chosen option, and the lower-amount flag.
 */
package com.dravevex.features.loanRequest.model

import com.ralraro.response.loan.CarLoanOptionDetails
import com.ralraro.response.loan.CarLoanSuggestionsResponse

data class CarLoanData(
    var purposeCode: Int = 0,
    var agencyCode: Int = 0,
    var agencyDesc: String? = null,
    var suggestionResponse: CarLoanSuggestionsResponse? = null,
    var selectedOptionDetails: CarLoanOptionDetails? = null,
    var continueWithLowerAmount:Boolean = false
)
