/*
 * One optional message entry with type, numeric code, text and language.
 */
package com.branotec.bl.model.response.transferOpenBanking.transferApproval

data class FyiMessagesItem(
    val messageType: Any? = null,
    val messageCode: Int? = null,
    val text: String? = null,
    val lang: String? = null
)
