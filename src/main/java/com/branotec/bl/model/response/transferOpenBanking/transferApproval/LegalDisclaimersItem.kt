/*
 * One optional disclaimer entry; unlike FyiMessagesItem, messageType here is a String.
 */
package com.branotec.bl.model.response.transferOpenBanking.transferApproval

data class LegalDisclaimersItem(
    val messageType: String? = null,
    val messageCode: Int? = null,
    val language: String? = null,
    val text: String? = null
)
