/*
 * Defines analytics event descriptors, each a pair of an event name and an optional parameter map.
 * Events that share a name, such as the two minus end events, are told apart only by their "type"
 * parameter.
 */
package com.branotec.bl.features.personalAssistant.marketing

import android.util.ArrayMap

/**
 * The explicit nullable type lets click events with no parameters hold null in the same Pair shape
 * as the events that carry a map.
 */
val CUSTOM_EVENT_FINANCIAL_PARTNER_MINUS_CLICK_HOW_TO_IMPROVE: Pair<String, ArrayMap<String, String>?> = "financial_partner_minus_click" to null
/**
 * Each map is built once, when the file loads, and is shared by every user of the constant. A
 * caller that adds entries to it changes what every later send carries.
 */
val CUSTOM_EVENT_FINANCIAL_MINUS_BUDGET_END = "financial_partner_minus_end" to ArrayMap<String, String>().apply {
    put("type", "financial_partner_minus_budget")
}

val CUSTOM_EVENT_FINANCIAL_MINUS_CREDIT_END = "financial_partner_minus_end" to ArrayMap<String, String>().apply {
    put("type", "financial_partner_minus_credit")
}

val CUSTOM_EVENT_FINANCIAL_PARTNER_PLUS_CLICK_HOW_TO_IMPROVE: Pair<String, ArrayMap<String, String>?> = "financial_partner_plus_click" to null

val CUSTOM_EVENT_FINANCIAL_PLUS_DEPOSIT_END = "financial_partner_plus_end" to ArrayMap<String, String>().apply {
    put("type", "financial_partner_plus_deposit")
}

val CUSTOM_EVENT_FINANCIAL_PLUS_INVESTMENT_END = "financial_partner_plus_end" to ArrayMap<String, String>().apply {
    put("type", "financial_partner_plus_investment")
}

val CUSTOM_EVENT_CLICK_JOIN_TO_FINANCIAL_PARTNER = "financial_partner_click" to ArrayMap<String, String>().apply {
    put("type", "financial_partner_join_kpi")
}

val CUSTOM_EVENT_CLICK_ON_FINANCIAL_PARTNER = "financial_partner_click" to ArrayMap<String, String>().apply {
    put("type", "financial_partner_moove_kpi")
}
