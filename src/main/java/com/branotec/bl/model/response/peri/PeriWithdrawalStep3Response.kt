/*
 * Carries step-three withdrawal values as nullable strings plus a disclosure object, and adds them
 * to the fields inherited from BaseFlowResponse.
 */
package com.branotec.bl.model.response.peri

import com.branotec.bl.model.base.BaseFlowResponse
import com.branotec.bl.model.base.FullDisclosure

/**
 * Unlike the step-two type, fullDisclosureData is val here, so every property is fixed once the
 * object is built, and each defaults to null.
 */
data class PeriWithdrawalStep3Response(
    val eventWithdrawalAmount: String? = null,
    val depositSerialId: String? = null,
    val amountEntrySwitch: String? = null,
    val productFreeText: String? = null,
    val shortProductName: String? = null,
    val warningExistanceIndication: String? = null,
    val renewalDateExplanation: String? = null,
    val fullDisclosureData: FullDisclosure? = null,
) : BaseFlowResponse()
