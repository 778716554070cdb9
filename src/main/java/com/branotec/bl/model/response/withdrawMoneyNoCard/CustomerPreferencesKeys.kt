/*
 * Key fields for a customer preference: type code, phone prefix, sub-serial id.
 */
package com.branotec.bl.model.response.withdrawMoneyNoCard

data class CustomerPreferencesKeys(
		val partyPreferenceTypeCode: Int? = null,
		val phoneNumberPrefix: String? = null,
		 val partyPreferenceSubSerialId: String? = null
)
