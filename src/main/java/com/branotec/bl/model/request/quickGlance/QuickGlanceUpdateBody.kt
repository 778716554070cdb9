/*
 * Pairs a device id, empty by default, with an action code defaulting to "2".
 */
package com.branotec.bl.model.request.quickGlance

data class QuickGlanceUpdateBody(
        var deviceId: String = "",
        val actionCode: String = "2"
)
