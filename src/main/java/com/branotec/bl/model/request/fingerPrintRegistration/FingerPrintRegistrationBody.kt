/*
 * Fingerprint registration request data in which all four properties have defaults, so it can be
 * built without arguments.
 */
package com.branotec.bl.model.request.fingerPrintRegistration

data class FingerPrintRegistrationBody(
    var phoneNumber: String = "5550123",
    var phoneNumberPrefix: String = "052",
    val primaryServiceProductId: String = "9",
    var deviceId: String = ""
)
