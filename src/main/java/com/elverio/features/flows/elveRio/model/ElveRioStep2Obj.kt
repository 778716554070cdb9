/*
 * Carries the same two fields as the step 1 holder, plus a PDF URL and an order id that stay null
 * until set.
 */
package com.elverio.features.flows.elveRio.model

import com.elverio.credit_data_api.network.chana.response.ElveRioAgreementInitResponse

class ElveRioStep2Obj {
    var mConsentData = ConsentData()

    var creditAgreementInitResponse: ElveRioAgreementInitResponse? = null
    var pdfUrl: String? = null
    var orderId: String? = null
}
