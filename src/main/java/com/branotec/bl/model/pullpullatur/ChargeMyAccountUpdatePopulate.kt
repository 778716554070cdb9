/*
 * Holds mutable state for updating a permission: institution identifiers, a product-details id,
 * the original and new goals, and two flags.
 */
package com.branotec.bl.model.pullpullatur

import com.branotec.bl.model.request.chargeMyAccount.UpdatePermissionDetailsBody
import com.branotec.utils.base.BasePopulate

/**
 * Each instance gets its own UpdatePermissionDetailsBody unless the caller passes one.
 */
class ChargeMyAccountUpdatePopulate(
    var institutionName: String? = null,
    var institutionPartyId: String? = null,
    var institutionSerialId: String? = null,
    var idProductDetails: String? = null,
    var originalPermissionGoal: String? = null,
    var newPermissionGoal: String? = null,
    var isNeedsToReloadStep3: Boolean = false,
    var isBackFromToolbar: Boolean = false,
    var permissionDetailsBody: UpdatePermissionDetailsBody = UpdatePermissionDetailsBody()
) : BasePopulate()
