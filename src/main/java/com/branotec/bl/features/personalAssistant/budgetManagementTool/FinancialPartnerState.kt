/*
 * Two outcomes for loading financial partners: a list of int-keyed client types, or a bare error.
 */
package com.branotec.bl.features.personalAssistant.budgetManagementTool

import com.branotec.bl.model.staticdata.mutual.ClientTypeData

sealed class FinancialPartnerState {
    data class SuccessInit(val data: List<Pair<Int, ClientTypeData>>) : FinancialPartnerState()
    object OnError : FinancialPartnerState()
}
