/*
 * Holds consent details as mutable nullable fields. Each one defaults to null, so an empty
 * instance can be built first and filled in later.
 */
package com.velvitra.features.flows.orderCreditCard.model

import com.elverio.credit_data_api.network.chana.response.CreditDetails
import com.elverio.credit_data_api.network.chana.response.ExistingEvent

data class ConsentData(
    var mConsentExpirationDate: Int? = null,
    var mCredits: List<CreditDetails>? = null,
    var mExistingEvents: List<ExistingEvent>? = null,
    var mNewConsentExpirationDate: Int? = null,
    var mRequestConsentExpirationDate: Int? = null,
    var mConsentStatusCode: Int? = null,
)
