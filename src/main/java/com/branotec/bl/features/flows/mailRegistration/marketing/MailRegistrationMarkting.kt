/*
 * Holds analytics events for the mail registration flow. Each one pairs an event name with a null
 * parameter map. Steps pass a pair to Analytic or use its first value as a screen name.
 */
package com.branotec.bl.features.flows.mailRegistration.marketing

import android.util.ArrayMap

import kotlin.Pair

val SCREEN_VIEW_MAIL_REGISTRATION_CLICLK_PAIR = Pair<String, ArrayMap<String, String>?>("join_marketing_info_click", null)

private val SCREEN_VIEW_MAIL_REGISTRATION_STEP1_PAIR = Pair<String, ArrayMap<String, String>?>("join_marketing_info_phone_mail", null)

//step2
val SCREEN_VIEW_MAIL_REGISTRATION_LEGAL_PAIR = Pair<String, ArrayMap<String, String>?>("join_marketing_info_legal_agreement", null)

val SCREEN_VIEW_MAIL_REGISTRATION_FINISH_SUCCESS_PAIR = Pair<String, ArrayMap<String, String>?>("join_marketing_info_success", null)
