/*
 * Wraps an optional list of streets that defaults to null when absent.
 */
package com.branotec.bl.model.response.updatePersonalInformation

data class StreetRespone(
    val streets: ArrayList<StreetData>? = null
)
