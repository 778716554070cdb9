/*
 * Describes one report by its link address, with an optional catalog number and year.
 */
package com.branotec.bl.model.response.profile

data class Reports(
    val messageCatalogNumber :String? = null,
    val reportYear: String?,
    val linkAddress: String
)
