package com.branotec.bl.model.response.mortgageWorld

/**
 * A wrapper object for the different responses that needed to be shown in the mortgage page
 */
data class FullMortgageData(
    val mortgageDataResponse: MortgageWorldMortgagesResponse? = null,
    val selectedMortgage: Mortgages? = null,
    val additionalMortgageDataResponse: AdditionalMortgageDataResponse? = null
)
