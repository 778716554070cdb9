/*
 * Holds a single optional token, which is null when omitted.
 */
package com.branotec.bl.model.request.restoreCreditCard

data class RestoreCreditCardIsracardCode(
    val token: String? = null
)
