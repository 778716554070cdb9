/*
 * Holds a mutable list of name-value items, empty by default.
 */
package com.branotec.bl.model.response.general

data class MsgParamsParsResponse(
	val list: ArrayList<ListItem> = ArrayList()
)
