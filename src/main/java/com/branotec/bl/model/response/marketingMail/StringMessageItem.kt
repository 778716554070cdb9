/*
 * One message with type, code and description; messageCode has no default.
 */
package com.branotec.bl.model.response.marketingMail

data class StringMessageItem(
    val messageTypeCode: String? = null,
    var messageCode: Int,
    var messageDescription: String? = null
)
