/*
 * Describes one street by its name and code, both defaulting to null.
 */
package com.branotec.bl.model.response.updatePersonalInformation

data class StreetData(
    val streetName: String? = null,
    val streetCode: String? = null
)
