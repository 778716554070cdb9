/*
 * Wraps an optional list of cities that defaults to null when absent.
 */
package com.branotec.bl.model.response.updatePersonalInformation

data class CitiesData(
    val cities: ArrayList<CityData>? = null
)
