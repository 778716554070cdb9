/*
 * Carries one response payload as a Kotlin data class built on BaseFlowResponse, grouping text,
 * the nested CostMessage, ContractMessage and PhoneNumberPrefix objects, and numeric codes; no
 * logic runs here, and callers fill it through the constructor and then read it or reassign its
 * var properties.
 */
package com.branotec.bl.model.response.upControl

import com.branotec.bl.model.base.BaseFlowResponse
import com.branotec.bl.model.base.ContractMessage
import com.branotec.bl.model.base.CostMessage
import com.branotec.bl.model.base.PhoneNumberPrefix

/**
 * Generated equals, hashCode, toString and copy use only the primary-constructor properties, so
 * state inherited from BaseFlowResponse is not compared. Int properties default to 0 when a Kotlin
 * caller omits them, while every nullable property must be passed explicitly, even as null.
 * Because phoneNumber is typed Any?, readers must check its runtime type before using it.
 */
data class UpControlIntroResponse(
    val infoTitle: String?,
    var channelCancelSubscriptionSwitch: Int = 0,
    val costMessage: CostMessage?,
    val discountAmount: String?,
    val fullProductName: String?,
    val contractMessage: ContractMessage?,
    val infoCommentHeading: String?,
    val upControlDescription: String?,
    val upControlDescriptionText: String?,
    var tariffDiscountCode: Int = 0,
    var executingDate: Int = 0,
    var productStatusCode: Int = 0,
    var verificationIndication: Int = 0,
    var standaloneProductSubscriptionSwitch: Int = 0,
    val phoneNumberPrefix: PhoneNumberPrefix?,
    var displaySortNumber: Int = 0,
    val upControlDisclaimer: String?,
    var entitlementStatusCode: Int = 0,
    val upControlLegalTermsText: String?,
    var channelUpdateSubscriptionSwitch: Int = 0,
    val upControlQuitLayer: String?,
    val upControlQuitText: String?,
    val upControlCondition: String?,
    val infoCommentDescriptionText2: String?,
    val infoCommentDescriptionText3: String?,
    val statusDescription: String?,
    val infoCommentDescriptionText0: String?,
    val phoneNumber: Any?,
    var grossCommissionAmount: String?,
    val infoCommentDescriptionText1: String?,
    val upControlLegalTerms: String?,
    val legalTermsAgreement: String?,
    val infoCommentDescriptionText4: String?,
    var channelSubscriptionSwitch: Int = 0,
    var netCommissionAmount: String?,
    var discountValue: String?,
    var serviceProductId: Int = 0

) : BaseFlowResponse()
