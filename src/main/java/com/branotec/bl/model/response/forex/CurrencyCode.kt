/*
 * Pairs a nullable integer code with a nullable list of Values.
 */
package com.branotec.bl.model.response.forex

data class CurrencyCode(

	val code: Int? = null,

	val values: ArrayList<Values>? = null
)
