/*
 * Immutable message record: string severity and category, numeric code, and description.
 */
package com.ralraro.response.loan

data class FyiMessageItem(
    val severity: String? = null,
    val messagePurposeCategoryCode: String? = null,
    val messageCode: Int? = null,
    val messageDescription: String? = null
)
