/*
 * Analytics event descriptors for the cheque-deposit flow. Each one pairs an event name with an
 * optional ArrayMap of event parameters and is handed to Analytic.reportCustomEvent, as
 * ScanChecksFlowStep1 does.
 */
package com.branotec.bl.features.flows.scanChecks.marketing

import android.util.ArrayMap

import kotlin.Pair

val SCAN_CHECKS_INTRO: Pair<String, ArrayMap<String, String>?> = Pair("check_deposit_intro", null)
val SCAN_CHECKS_CUSTOM_REPORT_STEP1: Pair<String, ArrayMap<String, String>?> = Pair("check_deposit_service_agreement_step1", null)
val SCAN_CHECKS_CUSTOM_REPORT_STEP2: Pair<String, ArrayMap<String, String>?> = Pair("check_deposit_sum_step2", null)
private val SCAN_CHECKS_CUSTOM_REPORT_STEP3: Pair<String, ArrayMap<String, String>?> = Pair("check_deposit_verify_details_step3", null)
val SCAN_CHECKS_CUSTOM_REPORT_STEP4: Pair<String, ArrayMap<String, String>?> = Pair("check_deposit_step4_success", null)
/**
 * This is the only descriptor that carries parameters. The map is built once, when the top-level
 * values initialise, and every report shares that same instance, so callers must not change it.
 */
val SCAN_CHECKS_MORE_CHECKS_CLICK: Pair<String, ArrayMap<String, String>?> = Pair("check_deposit_click", ArrayMap<String, String>().apply {
    put("action", "check_deposit_photo_more_check")
})
