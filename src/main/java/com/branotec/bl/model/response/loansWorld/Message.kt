/*
 * Pairs a code with its description; both are optional.
 */
package com.branotec.bl.model.response.loansWorld

data class Message(
    val code: String? = null,
    val desc: String? = null,
)
