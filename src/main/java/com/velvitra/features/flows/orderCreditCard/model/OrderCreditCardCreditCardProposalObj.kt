/*
 * Groups the proposal step's data: two nullable responses, a nullable PDF URL and the consent
 * details.
 */
package com.velvitra.features.flows.orderCreditCard.model

import com.velvitra.api.network.response.orderCreditCard.OrderCreditCardCreditCardProposalResponse
import com.elverio.credit_data_api.network.chana.response.ElveRioAgreementInitResponse

class OrderCreditCardCreditCardProposalObj {
    var creditAgreementInitResponse: ElveRioAgreementInitResponse? = null
    var orderCreditCardCreditCardProposalResponse: OrderCreditCardCreditCardProposalResponse? = null
    var pdfUrl: String? = null
    /**
     * Unlike the other fields, this one starts as an empty ConsentData and cannot be null, so
     * callers can set its fields directly.
     */
    var mConsentData = ConsentData()
}
