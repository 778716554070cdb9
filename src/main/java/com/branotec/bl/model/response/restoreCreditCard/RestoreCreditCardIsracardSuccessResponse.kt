/*
 * Holds the encrypted PIN string from a successful card restore.
 */
package com.branotec.bl.model.response.restoreCreditCard

data class RestoreCreditCardIsracardSuccessResponse(
		val encryptedPin: String? = null
)
