/*
 * Describes one message with a type code, numeric code and description, each optional and null.
 */
package com.branotec.bl.model.request.openNewDeposit

import androidx.annotation.Keep

@Keep
data class MessagesItem(

	val messageTypeCode: String? = null,

	val messageCode: Int? = null,

	val messageDescription: String? = null
)
