/*
 * Holds the text an authentication screen shows: the five help messages are public, while the
 * error, instruction, retry, match and title strings are private constructor properties, readable
 * only inside this class.
 */
package com.valvinia.payments.fingerprintauthentication

data class FingerprintAuthenticationDataStrings(
    //fingerprint help set
    val helpPartial: String,
    val helpInsufficient: String,
    val helpDirty: String,
    val helpSlow: String,
    val helpFast: String,

    //strings
    private val errorGeneral: String,
    private val errorFingerprintChanged: String,
    private val errorFingerprintDeleted: String,
    private val errorFingerprintNotMatch: String,
    private val tooManyAttempts: String,
    private val tooManyAttemptsRegister: String,
    private val fingerprintInstruction: String,
    private val tryAgain: String,
    private val fingerprintMatch: String,
    private val reAuthenticateTitle: String
)
