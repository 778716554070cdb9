/*
 * Holds one nullable disabled string, null by default.
 */
package com.ralraro.response.loan

data class ApprovedCreditAmount(

	val disabled: String? = null
)
