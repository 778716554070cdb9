/*
 * Wraps one untyped optional value, so content of any type can be stored.
 */
package com.branotec.bl.model.response.writtencom

data class Links(
        val any: Any? = null
)
