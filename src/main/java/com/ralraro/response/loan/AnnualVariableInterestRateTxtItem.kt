/*
 * One message record: record, message and table numbers plus screen comment text, all nullable.
 */
package com.ralraro.response.loan

data class AnnualVariableInterestRateTxtItem(

	val recordNumber: Int? = null,

	val messageTypeCode: String? = null,

	val messageCode: Int? = null,

	val tableNumber: Int? = null,

	val screenCommentText: String? = null
)
