/*
 * Pairs a nullable title with a nullable url string, both defaulting to null.
 */
package com.branotec.bl.model.staticdata.mutual

data class Doc(
        val title: String? = null,
        val url: String? = null
)
