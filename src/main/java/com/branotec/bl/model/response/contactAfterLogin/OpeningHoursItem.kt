/*
 * Holds one day's opening and closing times as nullable strings.
 */
package com.branotec.bl.model.response.contactAfterLogin

data class OpeningHoursItem(

	val closingHours: String? = null,

	val openingHours: String? = null,

	val day: Int? = null
)
