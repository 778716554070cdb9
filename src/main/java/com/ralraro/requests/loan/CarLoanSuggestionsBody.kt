/*
 * Only the requested amount may be null; both codes are required integers.
 */
package com.ralraro.requests.loan

data class CarLoanSuggestionsBody constructor(

    val actualRequestAmount: Double?,
    val loanPurposeCode: Int,
    val selectionBoxCode: Int
) {}
