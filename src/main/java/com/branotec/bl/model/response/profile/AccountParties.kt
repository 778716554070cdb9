/*
 * Wraps an optional Int count with an optional, mutable java.util.ArrayList of Parties.
 */
package com.branotec.bl.model.response.profile

import java.util.ArrayList

data class AccountParties(
	val displayTrailerQuantity: Int? = null,
	val accountParties: ArrayList<Parties>? = null
)
