/*
 * Holds an optional text description plus separate website and mobile link ids.
 */
package com.branotec.bl.model.response.writtencom

data class LinkDetailsData(
    val textDescription: String? = null,
    val linkIdWebsite: String? = null,
    val linkIdMobile: String? = null
)
