/*
 * Branch street address split into text parts, with the building number and zip code also kept as
 * strings.
 */
package com.branotec.bl.model.response.profile

data class BranchAddress(
	val streetName: String? = null,
	val buildingNum:String? = null,
	val cityName:String? = null,
	val zipCode:String? = null
)
