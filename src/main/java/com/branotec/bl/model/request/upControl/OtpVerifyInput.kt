/*
 * Phone, sending method code and password for verification; the IP defaults to loopback and every
 * field is mutable.
 */
package com.branotec.bl.model.request.upControl

data class OtpVerifyInput(
        var phoneNumberPrefix: String,
        var phoneNumber: String,
        var oneTimePasswordSendingMethodCode: String,
        var oneTimePassword: String,
        var ipAddress: String = "127.0.0.1",
)
