/*
 * Pairs an optional code with an optional list of CountryItem values.
 */
package com.branotec.bl.model.response.writtencom

data class CountryId(

	val code: Int? = null,

	val values: ArrayList<CountryItem>? = null
)
