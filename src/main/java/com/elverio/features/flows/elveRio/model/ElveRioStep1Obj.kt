/*
 * Pairs a non-null consent holder, created fresh per instance, with an agreement response that
 * starts as null.
 */
package com.elverio.features.flows.elveRio.model

import com.elverio.credit_data_api.network.chana.response.ElveRioAgreementInitResponse

class ElveRioStep1Obj {
    var mConsentData = ConsentData()

    var creditAgreementInitResponse: ElveRioAgreementInitResponse? = null
}
