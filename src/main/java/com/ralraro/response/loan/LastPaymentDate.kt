/*
 * Holds one optional string field, hidden, defaulting to null like its sibling types.
 */
package com.ralraro.response.loan

data class LastPaymentDate(val hidden: String? = null)
