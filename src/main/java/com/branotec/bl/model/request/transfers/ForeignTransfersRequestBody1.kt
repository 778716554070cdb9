/*
 * Carries a debit currency code and a detailed account type, defaulting to -1 and null.
 */
package com.branotec.bl.model.request.transfers

data class ForeignTransfersRequestBody1(
    var debitCurrencyCode : Int = -1,
    var debitDetailedAccountTypeCode : String? = null,
)
