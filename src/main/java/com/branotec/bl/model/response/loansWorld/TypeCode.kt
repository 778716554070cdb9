/*
 * Pairs a code with a subcode, both required non-null integers.
 */
package com.branotec.bl.model.response.loansWorld

data class TypeCode (
		val code: Int,

		val subCode: Int
)
