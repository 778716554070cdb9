/*
 * Name and value pair; both are nullable strings that default to null.
 */
package com.branotec.bl.model.response.general

data class ListItem(
    val name: String? = null,
    val value: String? = null
)
