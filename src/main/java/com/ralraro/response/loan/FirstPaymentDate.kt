/*
 * Holds optional disabled and required flags, both stored as strings, not booleans.
 */
package com.ralraro.response.loan

data class FirstPaymentDate(
    val disabled: String? = null,
    val required: String? = null
)
