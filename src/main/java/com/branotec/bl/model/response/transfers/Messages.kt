/*
 * Immutable holder for one response message; every field is optional and defaults to null.
 */
package com.branotec.bl.model.response.transfers

data class Messages(val messageDescription: String? = null,
                    val messageCode: Int? = null,
                    val severity: String? = null,
                    val messagePurposeCategoryCode: String? = null)
