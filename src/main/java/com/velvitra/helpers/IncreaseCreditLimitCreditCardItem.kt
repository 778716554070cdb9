/*
 * Looks up the text of a credit card message by its code.
 */
package com.velvitra.helpers

import com.velvitra.api.network.response.CreditCardMessagesResponse

/**
 * Every item is cast to CreditCardMessagesResponse, so a list of any other type throws. It returns
 * the first match, or null for a null list or no match.
 */
fun <T> getMessage(messages: ArrayList<out T>?, messageCode: Int): String? {
    messages?.forEach { item ->
        val message = item as CreditCardMessagesResponse
        when (message.messageCode) {
            messageCode -> return message.messageLine.toString()
        }
    }
    return null
}

/** The same lookup, called on the list of messages. */
@JvmName("getMessageOf")
fun <T> ArrayList<out T>?.getMessage(messageId: Int): String? = getMessage(this, messageId)
