/*
 * Quick-glance registration payload: a settable device id and a default operating-system type code
 * string.
 */
package com.branotec.bl.model.request.quickGlance

data class QuickGlanceRegistrationBody(
    var deviceId: String = "",
    val operationSystemTypeCode: String = "60"
)
