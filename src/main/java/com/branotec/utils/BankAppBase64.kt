package com.branotec.utils

import android.util.Base64

/**
 * Base64 of the values another bank app hands over when it switches to this one (the splash
 * screen decodes the session id "account#number" that comes with the app-switch cookies).
 */
object BankAppBase64 {

    fun decode(text: String?): ByteArray = Base64.decode(text ?: "", Base64.DEFAULT)
}
