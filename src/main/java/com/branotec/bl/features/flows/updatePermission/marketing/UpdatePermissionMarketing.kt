/*
 * Analytics event keys for the update-permission flow, each a pair of an event name and a
 * parameter map that is null for every key here.
 */
package com.branotec.bl.features.flows.updatePermission.marketing

import android.util.ArrayMap

import kotlin.Pair

private val JOIN_ACTION_INFO_OTP1_PAIR : Pair<String,ArrayMap<String,String>?>  = Pair("join_actions_info_OTP1",null)
private val JOIN_ACTION_INFO_VEREFICATION2_PAIR : Pair<String,ArrayMap<String,String>?>  = Pair("join_actions_info_verification2",null)
/**
 * Only the click and success keys are public; the OTP and verification keys are private to this
 * file.
 */
val JOIN_ACTION_INFO_CLICK_PAIR : Pair<String,ArrayMap<String,String>?>  = Pair("join_actions_info_click",null)
val JOIN_ACTION_INFO_SUCCESS3_PAIR : Pair<String,ArrayMap<String,String>?>  = Pair("join_actions_info_success3",null)
