/*
 * Step-4 response carrying a mutable list of foreign currency beneficiary items, left null when
 * not supplied.
 */
package com.branotec.bl.model.response.terminalExchange

import com.branotec.bl.model.base.BaseFlowResponse

data class TerminalExchangeStep4BeneficiariesResponse(
    val foreignCurrencyBeneficiaryDataList: MutableList<ForeignCurrencyBeneficiaryDataListItem>? = null,
) : BaseFlowResponse()
