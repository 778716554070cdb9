/*
 * Requested amount plus phone prefix and number, each defaulting to null.
 */
package com.branotec.bl.model.response.withdrawMoneyNoCard

data class CustomerPreferences(
		val requestedAmt: Int? = null,
		val phoneNumberPrefix: String? = null,
		 val phoneNumber: String? = null
)
