package com.branotec.bl.model.response.checksOrder

/**
 * Wraps a nullable account-address attribute that defaults to null.
 */
data class Attributes(
    var accountAddress:SingleAttr? = null


)
