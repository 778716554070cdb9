/*
 * Holds step-two withdrawal values as nullable strings plus a disclosure object, and adds them to
 * the fields inherited from BaseFlowResponse.
 */
package com.branotec.bl.model.response.peri

import com.branotec.bl.model.base.BaseFlowResponse
import com.branotec.bl.model.base.FullDisclosure

/**
 * Every property defaults to null, so missing values stay null; only fullDisclosureData is var, so
 * it alone can be reassigned after construction.
 */
data class PeriWithdrawalStep2Response(
    val formattedValidityDate: String? = null,
    val depositSerialId: String? = null,
    val productFreeText: String? = null,
    val validityDate: String? = null,
    val eventWithdrawalAmount: String? = null,
    val amountEntrySwitch: String? = null,
    var fullDisclosureData: FullDisclosure? = null,
    val warningExistanceIndication: String? = null,
) : BaseFlowResponse()
