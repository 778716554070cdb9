/*
 * Holds the fields of a foreign transfer back response as nullable properties, each defaulting to
 * null so any value left out stays null, on top of what BaseRestResponse carries.
 */
package com.branotec.bl.model.response.foreignTransfers

import com.branotec.bl.model.base.BaseRestResponse
import com.branotec.bl.model.response.currencyExchange.CommissionCollectionMethodCode

/**
 * The data class equals, hashCode, copy and toString use only these constructor properties, not
 * anything inherited from BaseRestResponse.
 */
data class ForeignTransferBackResponse(
        val creditedAccountNumber : Int? = null,
        val commissionCollectionMethodCode: CommissionCollectionMethodCode? = null,
        val debitCurrencyCode: Int? = null,
        val creditCurrencyCode : Int? = null,
        val occasionalPartyMaxAmount : Double? = null,
        val debitDetailedAccountTypeCode : Int? = null,
        val creditedBranchNumber : Int? = null,
        val deliveryAmount : Double? = null,
        val creditCurrencySwiftDescription : String? = null,
        val creditCurrencyLongDescription : String? = null,
        val withdrawalBalance:Double? = null,
        val creditedAccountName : String? = null,
        val creditedBankNumber : Int? = null,
        val debitCurrencyShortedDescription : String? = null,
        val executingDate : Int? = null,
        val debitCurrencySwiftDescription : String? = null,
        val creditedBankName : String? = null,
        val partyComment : String? = null,
        val messageDescription : String? = null,
        val debitCurrencyLongDescription : String? = null,
        val formattedExecutingDate : String? = null,
        val debitDetailedAccountTypeDescription : String? = null) : BaseRestResponse()
