/*
 * Groups a string code with a list of values; the list and its elements may be null.
 */
package com.branotec.bl.model.response.terminalExchange

data class PhoneNumberPrefix(
    val code: String? = null,
    val values: List<ValuesItem?>? = null
)
