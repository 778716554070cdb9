/*
 * Describes one city; every field is optional and defaults to null.
 */
package com.branotec.bl.model.response.updatePersonalInformation

data class CityData(
    val cityName: String? = null,
    val cityCode: Int? = null,
    var cityToStreetsDivisionCode: Float? = null
)
