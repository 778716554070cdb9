/*
 * Gathers display texts, balances as strings and a mutable card list into one flow response whose
 * fields are all nullable vars.
 */
package com.branotec.bl.model.response.upcard

import com.branotec.bl.model.base.BaseFlowResponse

/**
 * Every property defaults to null, so a no-argument instance is valid and fields can be set later.
 */
data class UpCardWrapperDataList(
    var validityDate: String? = null,
    var chargeTitle: String? = null,
    var dischargeTitle: String? = null,
    var mainTitle: String? = null,
    var balanceAfterCharge: String? = null,
    var balanceAfterDischarge: String? = null,
    var attentionText: String? = null,
    var balanceText: String? = null,
    var balanceDescText: String? = null,
    var welcomeText: String? = null,
    var cards: MutableList<UpCardDataItem>? = null
) : BaseFlowResponse()
