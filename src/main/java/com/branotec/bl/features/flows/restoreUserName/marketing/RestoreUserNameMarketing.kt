/*
 * Analytics event constants for the restore-user-name flow; each pairs an event name with a null
 * parameter map.
 */
package com.branotec.bl.features.flows.restoreUserName.marketing

import android.util.ArrayMap

val RESTORE_USER_NAME_CUSTOM_REPORT_CLICK: Pair<String, ArrayMap<String, String>?> = "restore_code_click" to null
private val RESTORE_USER_NAME_CUSTOM_REPORT_STEP1: Pair<String, ArrayMap<String, String>?> = "restore_code_step1" to null
val RESTORE_USER_NAME_CUSTOM_REPORT_SUCCESS: Pair<String, ArrayMap<String, String>?> = "restore_code_success" to null
