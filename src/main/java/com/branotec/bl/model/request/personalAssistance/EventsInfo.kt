/*
 * Holds one event's timestamp plus insight and instance identifiers, all nullable.
 */
package com.branotec.bl.model.request.personalAssistance

data class EventsInfo(
    var eventDateTime: String? = null,
    var insightId: String? = null,
    var instanceId: String? = null
)
