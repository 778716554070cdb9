/*
 * Holds one code and description pair for date messages; either may be null.
 */
package com.branotec.bl.model.response.chargeMyAccount

data class DateMessagesItem (

	val messageCode : String? = null,
	val messageDescription : String? = null
)
