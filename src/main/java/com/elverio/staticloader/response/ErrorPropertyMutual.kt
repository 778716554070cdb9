package com.elverio.staticloader.response

/**
 * Same fields as ElveRio but a separate type, so the two do not interchange.
 */
data class ErrorPropertyMutual(
    val key: String,
    val male: String,
    val female: String
)
