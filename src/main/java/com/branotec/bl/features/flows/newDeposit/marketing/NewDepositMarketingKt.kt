/*
 * Defines report events for the new-deposit flow as name-to-parameters pairs, each with a null
 * parameter map.
 */
package com.branotec.bl.features.flows.newDeposit.marketing

import android.util.ArrayMap

private val NEW_DEPOSIT_CUSTOM_REPORT_STEP_1: Pair<String, ArrayMap<String, String>?> = "new_deposit_type_step1" to null

val NEW_DEPOSIT_CUSTOM_REPORT_STEP_2: Pair<String, ArrayMap<String, String>?> = "new_deposit_sum_step2" to null

val NEW_DEPOSIT_CUSTOM_REPORT_STEP_5_SUCCESS: Pair<String, ArrayMap<String, String>?> = "new_deposit_step5_success" to null
