/*
 * Chat bot reply text plus a success flag, both nullable.
 */
package com.branotec.bl.model.response.chatBot

data class ChatBotResponse(
    val data: String? = null,
    val success: Boolean? = null
)
