/*
 * Contact lists in which addresses may be null, but phones is required and has no default.
 */
package com.branotec.bl.model.response.profile

import java.util.ArrayList

data class ContactInfo(
	val addresses: ArrayList<Addresses>? = null,
	val phones: ArrayList<Phones>
)
