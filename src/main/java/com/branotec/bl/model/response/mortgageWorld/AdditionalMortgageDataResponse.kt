package com.branotec.bl.model.response.mortgageWorld

import com.branotec.bl.model.base.BaseFlowResponse

/**
 * The result of the additional information for specific mortgage
 */
data class AdditionalMortgageDataResponse(
        val cityName: String? = null,
        val streetName: String? = null,
        val buildingNumber: String? = null,
        val partyInMortgage: List<MortgageParty>? = null,
        val payingAccountData: List<PayingAccount>? = null) : BaseFlowResponse()
