/*
 * Defines analytics custom-event descriptors for the forgot-password flow, each pairing an event
 * name with a null parameter map; the step-three screen reports the success one.
 */
package com.branotec.bl.features.flows.forgotMyPassword.marketing

import android.util.ArrayMap

import kotlin.Pair

val FORGOT_MY_PASSWORD_CUSTOM_REPORT_CLICK: Pair<String, ArrayMap<String, String>?> = "forgot_password_click" to null

private val FORGOT_MY_PASSWORD_CUSTOM_REPORT_STEP1: Pair<String, ArrayMap<String, String>?> = "restore_password_step1" to null

val FORGOT_MY_PASSWORD_CUSTOM_REPORT_SUCCESS: Pair<String, ArrayMap<String, String>?> = "restore_password_success" to null
