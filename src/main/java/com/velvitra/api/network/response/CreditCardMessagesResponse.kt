/*
 * Base shape for message responses: a numeric code and a text line.
 */
package com.velvitra.api.network.response

open class CreditCardMessagesResponse {
        val messageCode: Int? = null
    val messageLine: String? = null
}
