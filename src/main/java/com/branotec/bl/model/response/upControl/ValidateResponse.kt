/*
 * Holds one validation response as read-only properties on top of BaseFlowResponse; amounts,
 * codes, switches, date and time all stay plain strings, so callers must parse them.
 */
package com.branotec.bl.model.response.upControl

import com.branotec.bl.model.base.BaseFlowResponse
import com.branotec.bl.model.base.PhoneNumberPrefix

/**
 * Only the phone prefix, phone number, product name and status description may be null; the
 * generated equals, hashCode and copy cover just these constructor properties, not
 * BaseFlowResponse state.
 */
data class ValidateResponse(
    val phoneNumberPrefix: PhoneNumberPrefix?,
    val phoneNumber: String?,
    val verificationIndication: String,
    val fullProductName: String?,
    val statusDescription: String?,
    val entitlementStatusCode: String,
    val productStatusCode: String,
    val grossCommissionAmount: String,
    val discountAmount: String,
    val discountValue: String,
    val tariffDiscountCode: String,
    val displaySortNumber: String,
    val standaloneProductSubscriptionSwitch: String,
    val serviceProductId: String,
    val channelSubscriptionSwitch: String,
    val channelUpdateSubscriptionSwitch: String,
    val channelCancelSubscriptionSwitch: String,
    val executingTime: String,
    val executingDate: String
) : BaseFlowResponse()
