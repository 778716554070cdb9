/*
 * Response model for one existing event; all five fields are nullable strings defaulting to null.
 */
package com.elverio.credit_data_api.network.chana.response

data class ExistingEvent(
    val eventId: String? = null,
    val eventTypeCode: String? = null,
    val eventSerialId: String? = null,
    val eventDescription: String? = null,
    val eventExpirationMaxDate: String? = null,
)
