/*
 * Extends BaseFlowResponse with a nullable authorization description and integer code, both null
 * by default.
 */
package com.branotec.bl.model.response.updatePermission

import com.branotec.bl.model.base.BaseFlowResponse

data class UpdatePermissionFinishResponse(
    val serviceAuthorizationDesc: String? = null,
    val serviceAuthorizationCode: Int? = null
) : BaseFlowResponse()
