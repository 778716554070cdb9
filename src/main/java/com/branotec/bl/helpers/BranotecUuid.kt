/*
 * Gives the app one persistent random identifier. On the first call, a dashless UUID is
 * Base64-encoded and saved to shared preferences. Every call decodes the stored value back to
 * those 32 hex characters.
 */
package com.branotec.bl.helpers

import android.util.Base64
import com.branotec.bl.BankApp
import com.branotec.bl.extensions.DelegatePrefs
import com.branotec.bl.features.common.SharedPrefKeys
import java.util.UUID

object BranotecUuid {
    fun get(): String {
        var uuidPrefInstance: String by DelegatePrefs.preference(BankApp.applicationContext(), SharedPrefKeys.UUID_NUMBER, "")
        var uuid = uuidPrefInstance
        if (uuid.isEmpty()) {
            uuid = encodeUUID()
            uuidPrefInstance = uuid
        }
        return String(Base64.decode(uuid, 1983), Charsets.UTF_8)
    }

    private fun encodeUUID(): String {
        val raw = UUID.randomUUID().toString()
        val bytes = raw.replace("-", "").toByteArray()
        return Base64.encodeToString(bytes, 1983)
    }
}
