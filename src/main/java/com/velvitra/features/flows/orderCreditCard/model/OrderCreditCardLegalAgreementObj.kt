/*
 * Holds one nullable legal-agreement response, which remains null until a caller assigns it.
 */
package com.velvitra.features.flows.orderCreditCard.model

import com.velvitra.api.network.response.orderCreditCard.OrderCreditCardLegalAgreementResponse

class OrderCreditCardLegalAgreementObj {
    var orderCreditCardLegalAgreementResponse: OrderCreditCardLegalAgreementResponse? = null
}
