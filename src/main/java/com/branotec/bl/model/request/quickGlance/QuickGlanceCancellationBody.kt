/*
 * Quick-glance cancellation payload: a settable device id plus a default string action code.
 */
package com.branotec.bl.model.request.quickGlance

data class QuickGlanceCancellationBody(
    var deviceId: String = "",
    val actionCode: String = "5"
)
