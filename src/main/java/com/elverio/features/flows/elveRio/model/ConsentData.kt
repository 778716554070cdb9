/*
 * Holds consent details as nullable vars that default to null, so an empty instance can be created
 * first and filled in field by field later.
 */
package com.elverio.features.flows.elveRio.model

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
