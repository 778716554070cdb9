/*
 * Phone prefix and number, with the number defaulting to empty, plus a nullable IP defaulting to
 * loopback.
 */
package com.branotec.bl.model.request.upControl

data class OtpSendInput(
    var phoneNumberPrefix: String,
    var phoneNumber: String = "",
    val ipAddress: String? = "127.0.0.1",
)
