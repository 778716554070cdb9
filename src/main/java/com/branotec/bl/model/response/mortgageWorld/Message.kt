package com.branotec.bl.model.response.mortgageWorld

/**
 * A message string response
 */
data class Message(
        /** The string of the message */
        val messageDescription: String? = null
)
