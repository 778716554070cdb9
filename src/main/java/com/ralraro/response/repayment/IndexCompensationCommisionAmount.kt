package com.ralraro.response.repayment

/**
 * The only field, hidden, defaults to null when not supplied.
 */
data class IndexCompensationCommisionAmount(
	val hidden: String? = null
)
