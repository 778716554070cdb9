/*
 * Wraps one optional hidden flag, which stays null unless a value is supplied.
 */
package com.branotec.bl.model.response.writtencom

data class AddressId(

	val hidden: Boolean? = null
)
