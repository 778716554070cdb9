/*
 * Groups optional attributes and links objects, both of which default to null.
 */
package com.branotec.bl.model.response.writtencom

data class Metadata(
        val attributes: Attributes? = null,
        val links: Links? = null
)
