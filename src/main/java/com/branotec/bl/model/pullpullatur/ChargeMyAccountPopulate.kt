/*
 * Holds the mutable state of a charge-my-account flow: institution details, input-date bounds,
 * message texts, a PDF URL, a permission request body and flags named for reloading steps.
 */
package com.branotec.bl.model.pullpullatur

import com.branotec.bl.model.request.chargeMyAccount.PermissionDetailsBody
import com.branotec.utils.base.BasePopulate

/**
 * This is a plain class, not a data class, so two instances are equal only if they are the same
 * object. Every field has a default, and each new instance gets its own PermissionDetailsBody.
 */
class ChargeMyAccountPopulate(
    var slot1: String? = null,
    var slot2: String? = null,
    var slot3: String? = null,
    var isExistDebitPermissionForThisInstitute: Boolean = false,
    var institutionName: String? = null,
    var permissionPurpose: String? = null,
    var institutionCode: String? = null,
    var minInputDate: String? = null,
    var maxInputDate: String? = null,
    var messageDescription: String? = null,
    var amountMessagesDescription: String? = null,
    var dateMessagesDescription: String? = null,
    var pdfUrl: String? = null,
    var permissionDetailsBody: PermissionDetailsBody = PermissionDetailsBody(),
    var debitPurpose: String? = null,
    var isNeedsToReloadStep1And2: Boolean = false,
    var isNeedsToReloadStep3: Boolean = false,
    var isCameFromMenu: Boolean = false,
    var institutionSerialId: String? = null
) : BasePopulate()
