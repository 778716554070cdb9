/*
 * Holds a code with short and long descriptions; only the code and long description can be
 * reassigned.
 */
package com.ralraro.response.loan

data class Agency(

	var valueCode: Int? = null,

	val valueShortDescription: String? = null,

	var valueLongDescription: String? = null
)
