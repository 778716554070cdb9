/*
 * Plain state holder for the tracker wizard's steps, covering the card list, the chosen card, the
 * order, the messages and related codes, with no logic of its own.
 */
package com.velvitra.features.flows.trackerCreditCard.viewModel

import com.velvitra.api.network.response.CreditCardMessagesResponse
import com.velvitra.api.network.response.trackerCreditCardResponse.TrackerCreditCardCardsArrayListResponse
import com.branotec.base.wizard.base.viewModel.BaseWizardViewModelShared

class TrackerCreditCardSharedVM : BaseWizardViewModelShared() {

    /**
     * Starts as an empty list rather than null, so code that reads it before it is assigned finds
     * no cards.
     */
    var cardsList: ArrayList<TrackerCreditCardCardsArrayListResponse>? = arrayListOf()
    var orderId: String? = null
    var chosenCardId: String? = null
    var freezeCardReqDays: String? = null
    var listCount = 0
    var operationalCompanyCode: String? = null
    var cardStatReasonBranotec: String? = null
    var messagesResponse: ArrayList<CreditCardMessagesResponse>? = null
    var data: TrackerCreditCardCardsArrayListResponse? = null
}
