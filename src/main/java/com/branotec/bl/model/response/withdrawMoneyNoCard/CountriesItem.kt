/*
 * Pairs a country name with its id; either may be null.
 */
package com.branotec.bl.model.response.withdrawMoneyNoCard

data class CountriesItem(
		val countryName: String? = null,
		 val countryId: Int? = null
)
