/*
 * Holds the settings for retrieving transactions on one account: bank, branch and account numbers,
 * start, end, min and max dates in raw and formatted form, an event counter, a balance display
 * indication and a joinPfm flag, all nullable with null defaults.
 */
package com.branotec.bl.model.response.checkingAccount

data class RetrievalTransactionData(
        val bankNumber: String? = null,
        val formattedRetrievalMaxDate: String? = null,
        val retrievalMaxDate: String? = null,
        val balanceAmountDisplayIndication: String? = null,
        val retrievalStartDate: String? = null,
        val branchNumber: String? = null,
        val accountNumber: String? = null,
        val formattedRetrievalEndDate: String? = null,
        val formattedRetrievalStartDate: String? = null,
        val retrievalEndDate: String? = null,
        val joinPfm: Boolean? = null,
        val eventCounter: String? = null,
        val retrievalMinDate: String? = null,
        val formattedRetrievalMinDate: String? = null
)
