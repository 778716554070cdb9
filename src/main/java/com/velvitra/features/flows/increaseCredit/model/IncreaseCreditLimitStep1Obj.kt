/*
 * Mutable holder for step-one results: order id, card details, messages, agreement init response,
 * consent data and a PDF URL.
 */
package com.velvitra.features.flows.increaseCredit.model

import com.velvitra.api.network.response.CreditCardMessagesResponse
import com.velvitra.api.network.response.increaseCreditLimit.IncreaseCreditLimitCreditCardDetails
import com.velvitra.api.network.response.increaseCreditLimit.IncreaseCreditLimitMessageResponse
import com.elverio.credit_data_api.network.chana.response.ElveRioAgreementInitResponse

class IncreaseCreditLimitStep1Obj {
    var orderId: String? = null
    var creditCardDetailsResponse: IncreaseCreditLimitCreditCardDetails? = null
    var messagesResponse: ArrayList<CreditCardMessagesResponse> = ArrayList()
    var creditAgreementInitResponse: ElveRioAgreementInitResponse? = null
    /**
     * Unlike the nullable fields, consent data starts as an empty ConsentData, so its fields can
     * be set directly.
     */
    var mConsentData: ConsentData = ConsentData()
    var pdfUrl: String? = null
}
