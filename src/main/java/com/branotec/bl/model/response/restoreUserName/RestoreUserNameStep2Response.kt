/*
 * Holds flow and state strings plus a result of type RestoreUserNameStep2ResponseAlias.
 */
package com.branotec.bl.model.response.restoreUserName

data class RestoreUserNameStep2Response (
        var flow: String,
        var state: String,
        var result: RestoreUserNameStep2ResponseAlias
)
