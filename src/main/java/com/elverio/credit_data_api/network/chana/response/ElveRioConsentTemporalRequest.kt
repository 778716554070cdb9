/*
 * Holds product, acknowledgement and system codes; systemCode is an Int here, unlike the String in
 * ElveRioConsentRequest.
 */
package com.elverio.credit_data_api.network.chana.response

data class ElveRioConsentTemporalRequest(
val creditProductId: String? = "1",
val acknowledgeExistenceCode: Int? = null,
val systemCode: Int? = 99
)
