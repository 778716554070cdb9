/*
 * Customer balance, birth date string and preference switch, each nullable.
 */
package com.branotec.bl.model.response.withdrawMoneyNoCard

data class CustomerData(
		val currentBalance: Double? = null,
		val birthDate: String? = null,
		 val partyPreferenceSwitch: Boolean? = null
)
