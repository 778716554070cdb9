/*
 * Wraps one untyped, nullable value and imposes no structure on it.
 */
package com.branotec.bl.model.response.transfers

data class Links(
    val any : Any? = null
)
