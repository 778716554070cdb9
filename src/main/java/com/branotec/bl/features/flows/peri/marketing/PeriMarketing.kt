/*
 * Analytics report constants, each pairing an event name with an optional ArrayMap of extra
 * parameters.
 */
package com.branotec.bl.features.flows.peri.marketing

import android.util.ArrayMap

import kotlin.Pair

/**
 * The parameter map is null in every pair, so each report sends only its event name.
 */
val PERI_CUSTOM_REPORT_ZERO_STATE = Pair<String, ArrayMap<String, String>?>("daily_deposit_zero_state_page_0", null)
val PERI_CUSTOM_REPORT_STEP1 = Pair<String, ArrayMap<String, String>?>("daily_deposit_sum_step1", null)
val DEPOSIT_ADDITION_CUSTOM_REPORT_STEP1 = Pair<String, ArrayMap<String, String>?>("add_deposit_sum_step1", null)
val DEPOSIT_ADDITION_CUSTOM_REPORT_STEP3 = Pair<String, ArrayMap<String, String>?>("add_deposit_sum_step3", null)
val PERI_CUSTOM_REPORT_STEP3 = Pair<String, ArrayMap<String, String>?>("daily_deposit_step3_success", null)
