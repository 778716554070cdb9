/*
 * Holds one loan suggestion's text fields, amount, type, interest, period and two comments, all
 * nullable strings defaulting to null when omitted.
 */
package com.ralraro.response.loan

data class CellSuggestionContent(
        val loanAmount: String? = null,
        val loanType: String? = null,
        val loanIntrest: String? = null,
        val loanIntrestDesc: String? = null,
        val loanPeriod: String? = null,
        val loanPeriodDesc: String? = null,
        val loanCommentA: String? = null,
        val loanCommentB: String? = null
)
