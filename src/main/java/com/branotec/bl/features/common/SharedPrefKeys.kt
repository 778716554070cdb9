/*
 * Builds shared-preference key names prefixed with the parent app id, and defines numeric
 * recognition-type codes.
 */
package com.branotec.bl.features.common

import com.branotec.bl.BankApp

object SharedPrefKeys {

    val UUID_NUMBER = BankApp.getParentAppId() + ".bankappthirdgen.uuid"

    enum class RecognitionTypes(val id: Int) {
        NOT_SET(0), TWO_IDENTIFIERS(1), ONE_IDENTIFIER(2), VOICE(3), FINGERPRINT(4)
    }

}
