/*
 * Holds one message whose code and description stay mutable after construction.
 */
package com.ralraro.response.repayment

data class FyiMessageItem(
    val severity: String? = null,
    val messagePurposeCategoryCode: String? = null,
    var messageCode: Int? = null,
    var messageDescription: String? = null
)
