/*
 * Wraps one nullable Boolean that defaults to null when not supplied.
 */
package com.branotec.bl.model.response.contactAfterLogin

data class IsPartyPermit(

	val partyPermit: Boolean? = null
)
