/*
 * Holds the choices that the credit-card order wizard steps share, as plain mutable fields. The
 * chosen card and the other-cards lobby response start as null, and every string starts empty
 * until a step assigns it.
 */
package com.velvitra.features.flows.orderCreditCard.viewnodel

import com.velvitra.api.network.response.orderCreditCard.CardDetails
import com.velvitra.api.network.response.orderCreditCard.OrderCreditCardOtherCardsLobbyResponse
import com.branotec.base.wizard.base.viewModel.BaseWizardViewModelShared

class OrderCreditCardSharedVM : BaseWizardViewModelShared() {
    var chosenCard : CardDetails? = null
    var orderCreditCardOtherCardsLobbyResponse : OrderCreditCardOtherCardsLobbyResponse? = null
    var chosenCardType : String = ""
    var proposalId : String = ""
    var offerId : String = ""
    var chosenAddress : String = ""
    var chosenPhone : String = ""
    var chosenEmail : String = ""
    var chosenDate : String = ""
    var chosenDeliveryMethod : String = ""
}
