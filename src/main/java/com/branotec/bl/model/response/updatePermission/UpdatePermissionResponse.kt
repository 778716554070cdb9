/*
 * Extends BaseFlowResponse with a phone number, an integer switch, a nested authorization code
 * with its value list, and per-party permission items.
 */
package com.branotec.bl.model.response.updatePermission

import com.branotec.bl.model.base.BaseFlowResponse

data class UpdatePermissionResponse(
    val phoneNumberIncludePrefix: String? = null,
    val permissionUpdateSwitch: Int? = null,
    val serviceAuthorizationCode: ServiceAuthorizationCode? = null,
    val partyPermissionsDataList: List<PartyPermissionsDataListItem>? = null
) : BaseFlowResponse()
