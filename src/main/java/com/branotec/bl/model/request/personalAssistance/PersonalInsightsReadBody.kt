/*
 * Request body pairing a context id, defaulting to "dashboard", with an optional list of
 * EventsInfo entries.
 */
package com.branotec.bl.model.request.personalAssistance

import java.util.ArrayList

data class PersonalInsightsReadBody(
    var ctxId: String = "dashboard",
    var eventsInfo: ArrayList<EventsInfo>? = null
)
