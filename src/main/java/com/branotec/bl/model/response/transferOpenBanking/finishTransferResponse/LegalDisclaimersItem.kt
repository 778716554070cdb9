/*
 * Holds one nullable-field disclaimer; its type and language fields accept any value.
 */
package com.branotec.bl.model.response.transferOpenBanking.finishTransferResponse

data class LegalDisclaimersItem(

    val messageType: Any? = null,

    val messageCode: Int? = null,

    val language: Any? = null,

    val text: String? = null
)
