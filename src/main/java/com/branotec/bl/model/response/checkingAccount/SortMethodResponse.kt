/*
 * Pairs a data group description with its catenated key, both defaulting to null.
 */
package com.branotec.bl.model.response.checkingAccount

data class SortMethodResponse(
    val dataGroupDescription: String? = null,
    val dataGroupCatenatedKey: String? = null
)
