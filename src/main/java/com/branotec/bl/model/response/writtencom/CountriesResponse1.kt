package com.branotec.bl.model.response.writtencom

/**
 * code and values default independently; values may be null rather than empty.
 */
data class CountriesResponse1(

	val code: Int? = null,

	val values: ArrayList<CountryItem>? = null
)
