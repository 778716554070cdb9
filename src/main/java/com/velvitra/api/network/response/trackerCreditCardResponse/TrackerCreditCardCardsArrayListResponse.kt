package com.velvitra.api.network.response.trackerCreditCardResponse

import com.velvitra.api.network.response.CardArrayListResponse

/**
 * One card of the tracker's answer: the step its order or delivery has reached, why it was
 * issued, and the message shown for it.
 */
class TrackerCreditCardCardsArrayListResponse : CardArrayListResponse(), java.io.Serializable {
    var businessEventRuleId: Int? = null
    var requestStepCode: Int? = null
    var bnhpIssueReasonCode: Int? = null
    var issueReasonDesc: String? = null
    var callToActionSwitch: Boolean? = null
    var deliveryDetails: DeliveryDetails? = null
    var message: Message? = null

    class DeliveryDetails : java.io.Serializable {
        var cardDeliveryDest: Int? = null
    }

    class Message : java.io.Serializable {
        var messageTitle: String? = null
        var messageDescription: String? = null
    }
}
