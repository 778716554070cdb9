/*
 * Holds two optional, mutable string values that both default to null.
 */
package com.branotec.bl.model.response.phoneCollection

data class PhoneCollectionResponse(
    var target: String?= null,
    var referer: String?= null,
)
