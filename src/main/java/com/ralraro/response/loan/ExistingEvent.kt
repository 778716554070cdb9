/*
 * Immutable event record with five optional string fields, each defaulting to null.
 */
package com.ralraro.response.loan

data class ExistingEvent(
    val eventId: String? = null,
    val eventTypeCode: String? = null,
    val eventSerialId: String? = null,
    val eventDescription: String? = null,
    val eventExpirationMaxDate: String? = null
)
