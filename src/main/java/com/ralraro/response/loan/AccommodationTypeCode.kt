/*
 * Pairs a nullable code with an optional list of ValuesItem entries.
 */
package com.ralraro.response.loan

data class AccommodationTypeCode(

	val code: Int? = null,

	val values: List<ValuesItem>? = null
)
