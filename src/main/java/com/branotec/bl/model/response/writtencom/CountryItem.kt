/*
 * Holds an optional country id and description, both null unless supplied.
 */
package com.branotec.bl.model.response.writtencom

data class CountryItem(
        val countryId: Int? = null,
        val countryDescription: String? = null
)
