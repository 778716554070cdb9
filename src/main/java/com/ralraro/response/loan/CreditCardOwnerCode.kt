/*
 * Pairs an optional numeric code with a nullable list of value items.
 */
package com.ralraro.response.loan

data class CreditCardOwnerCode(

	val code: Int? = null,

	val values: List<ValuesItem>? = null
)
