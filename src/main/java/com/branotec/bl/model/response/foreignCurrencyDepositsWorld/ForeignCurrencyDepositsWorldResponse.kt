/*
 * Models a foreign-currency deposits response on top of BaseFlowResponse, holding lists of balance
 * amounts and account type entries, a message list, a validity date string and a description
 * string.
 */
package com.branotec.bl.model.response.foreignCurrencyDepositsWorld

import com.branotec.bl.model.base.BaseFlowResponse
import com.branotec.bl.model.request.openNewDeposit.MessagesItem

/**
 * Every property defaults to null, so an absent field stays null rather than becoming an empty
 * list.
 */
data class ForeignCurrencyDepositsWorldResponse(
    val listRevaluatedForeignCurrencyDepositBalanceAmount: List<RevaluatedForeignCurrencyDepositBalanceAmount>? = null,

    val listRevaluatedForeignCurrencyDepositAccountTypeCode: List<RevaluatedForeignCurrencyDepositAccountTypeCode>? = null,

    /**
     * List of messages
     */
    val listRevaluatedForeignCurrencyDepositsMsg: List<MessagesItem>? = null,

    /**
     * field of date
     */
    val validityDate: String? = null,

    val loanRequestedPurposeDescription: String? = null
) : BaseFlowResponse()
