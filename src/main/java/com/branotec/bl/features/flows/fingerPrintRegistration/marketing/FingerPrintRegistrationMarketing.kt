/*
 * Holds two analytics report entries, each pairing a fixed event name with a null parameter map.
 */
package com.branotec.bl.features.flows.fingerPrintRegistration.marketing

import android.util.ArrayMap

val FINGERPRINT_REGISTRATION_CUSTOM_REPORT_STEP1: Pair<String, ArrayMap<String, String>?> =
    "join_fingerprint_step1" to null

val FINGERPRINT_REGISTRATION_CUSTOM_REPORT_STEP3: Pair<String, ArrayMap<String, String>?> =
    "join_fingerprint_step3_success" to null
