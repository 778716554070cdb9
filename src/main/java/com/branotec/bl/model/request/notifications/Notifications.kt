/*
 * Holds device and phone details, where only deviceId and dataCoding accept null and other text
 * defaults to empty.
 */
package com.branotec.bl.model.request.notifications

data class Notifications(
    var deviceId: String? = null,
    var dataCoding: String? = null,
    var operationSystemTypeCode: String = "",
    var activityChannelTypeCode: String = "",
    var phoneNumber: String = "",
    var phoneNumberPrefix: String = ""
)
