/*
 * One description-code pair listed in ServiceAuthorizationCode.values, both fields nullable.
 */
package com.branotec.bl.model.response.updatePermission

data class ValuesItem(
    val serviceAuthorizationDesc: String? = null,
    val serviceAuthorizationCode: Int? = null
)
