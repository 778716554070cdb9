/*
 * Bundles one optional plastic card order with optional full disclosure data as a flow response;
 * both default to null.
 */
package com.branotec.bl.model.response.cancelCreditCardActions

import com.branotec.bl.model.base.BaseFlowResponse
import com.branotec.bl.model.response.withdrawMoneyNoCard.FullDisclosureData

data class CommissionActionResponse(val plasticCardsOrder: PlasticCardsOrder? = null,
                                    val fullDisclosureData: FullDisclosureData? = null): BaseFlowResponse()
