/*
 * Wraps an optional PayerId, which defaults to null when omitted.
 */
package com.branotec.bl.model.response.chargeMyAccount

data class Attributes(val payerId: PayerId? = null)
