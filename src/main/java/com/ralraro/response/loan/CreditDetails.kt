/*
 * Describes one credit entry by its sub-category fields and requested amount, all nullable
 * strings.
 */
package com.ralraro.response.loan

data class CreditDetails(

	val creditSystemSubCategoryCode: String? = null,

	val creditSystemSubCategoryDesc: String? = null,

	val requestedCreditAmount: String? = null,

	val creditSystemSubCategoryIndication: String? = null
)
