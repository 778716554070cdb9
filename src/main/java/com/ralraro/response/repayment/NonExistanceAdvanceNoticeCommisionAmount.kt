package com.ralraro.response.repayment

/**
 * The only field, hidden, defaults to null when not supplied.
 */
data class NonExistanceAdvanceNoticeCommisionAmount(
	val hidden: String? = null
)
