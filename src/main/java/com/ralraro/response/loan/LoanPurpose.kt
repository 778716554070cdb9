/*
 * Pairs a code with a ValuesItem list that can be reassigned.
 */
package com.ralraro.response.loan

import java.util.ArrayList

data class LoanPurpose(

	val code: Int? = null,

	var values: ArrayList<ValuesItem>? = null
)
