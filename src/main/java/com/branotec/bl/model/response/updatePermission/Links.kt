/*
 * Holds one untyped value of type Any, null by default.
 */
package com.branotec.bl.model.response.updatePermission

data class Links(
    val any: Any? = null
)
