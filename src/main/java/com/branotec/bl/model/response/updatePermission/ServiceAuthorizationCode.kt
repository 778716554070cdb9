/*
 * Pairs a nullable integer code with an optional list of ValuesItem description-code pairs.
 */
package com.branotec.bl.model.response.updatePermission

data class ServiceAuthorizationCode(
    val code: Int? = null,
    val values: List<ValuesItem>? = null
)
