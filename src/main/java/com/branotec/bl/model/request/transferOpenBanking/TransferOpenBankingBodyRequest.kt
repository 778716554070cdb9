/*
 * Carries one optional party comment, null by default and private to the class.
 */
package com.branotec.bl.model.request.transferOpenBanking

data class TransferOpenBankingBodyRequest(
    private val partyComment :String? = null
)
