/*
 * Wraps a single optional CountryId, which stays null unless a value is supplied.
 */
package com.branotec.bl.model.response.writtencom

data class CountriesResponse(

	val countryId: CountryId? = null
)
