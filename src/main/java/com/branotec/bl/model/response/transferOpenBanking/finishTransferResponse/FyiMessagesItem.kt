/*
 * Holds one message: untyped kind, integer code, text and language, each nullable.
 */
package com.branotec.bl.model.response.transferOpenBanking.finishTransferResponse

data class FyiMessagesItem(

    val messageType: Any? = null,

    val messageCode: Int? = null,

    val text: String? = null,

    val lang: String? = null
)
