/*
 * Pairs a key with male and female strings; none can be null.
 */
package com.elverio.staticloader.response

data class ElveRio(
    val key: String,
    val male: String,
    val female: String
)
