/*
 * Defines fixed analytics event descriptors for the terminal currency-exchange flow, each a pair
 * of an event name and an optional parameter map. Screen-level entries carry a name and null
 * parameters. User choices all share the name "action_terminal" and differ only by the value under
 * their single "action" key. Entries ending in _FACEBOOK_CUSTOM_EVENT reuse that action value as
 * their own event name with no parameters, so one choice can be reported in both shapes.
 */
package com.branotec.bl.features.flows.terminalexchange.marketing

import android.util.ArrayMap

/**
 * A null second element means the event has no parameters, so readers of these pairs must allow
 * for null.
 */
val TERMINAL_INTRO: Pair<String, ArrayMap<String, String>?> = Pair("terminal_intro", null)

/**
 * The map gets exactly one entry through apply, so this pair resolves to name "action_terminal"
 * with {action=terminal_question}.
 */
val TERMINAL_QUESTIONS: Pair<String, ArrayMap<String, String>?> = Pair("action_terminal", ArrayMap<String, String>().apply { put("action", "terminal_question") })
/**
 * Twin of TERMINAL_QUESTIONS: the same choice sent as a standalone event name, with no parameters.
 */
val TERMINAL_QUESTIONS_FACEBOOK_CUSTOM_EVENT: Pair<String, ArrayMap<String, String>?> = Pair("terminal_question", null)

/**
 * Screen event for the first step; unlike most action entries below, it has no custom-event twin.
 */
val TERMINAL_STEP1: Pair<String, ArrayMap<String, String>?> = Pair("terminal_currency_step1", null)

/**
 * The three step-1 currency choices differ only in the "action" value: dollar, euro or other.
 */
val TERMINAL_STEP1_DOLLAR: Pair<String, ArrayMap<String, String>?> = Pair("action_terminal", ArrayMap<String, String>().apply { put("action", "terminal_currency_dollar") })

val TERMINAL_STEP1_EURO: Pair<String, ArrayMap<String, String>?> = Pair("action_terminal", ArrayMap<String, String>().apply { put("action", "terminal_currency_euro") })

val TERMINAL_STEP1_OTHER_CURRENCY: Pair<String, ArrayMap<String, String>?> = Pair("action_terminal", ArrayMap<String, String>().apply { put("action", "terminal_currency_other") })

val TERMINAL_STEP2_CHOOSE_SUM: Pair<String, ArrayMap<String, String>?> = Pair("terminal_amount_step2", null)

val TERMINAL_STEP2_PICK_BILLS: Pair<String, ArrayMap<String, String>?> = Pair("action_terminal", ArrayMap<String, String>().apply { put("action", "terminal_banknote") })
val TERMINAL_STEP2_PICK_BILLS_FACEBOOK_CUSTOM_EVENT: Pair<String, ArrayMap<String, String>?> = Pair("terminal_banknote", null)

/**
 * Example: choosing shekels gives ("action_terminal", {action=terminal_charges_shekels}) here, and
 * the twin on the next line gives ("terminal_charges_shekels", null).
 */
val TERMINAL_STEP2_BY_SHEKELS: Pair<String, ArrayMap<String, String>?> = Pair("action_terminal", ArrayMap<String, String>().apply { put("action", "terminal_charges_shekels") })
val TERMINAL_STEP2_BY_SHEKELS_FACEBOOK_CUSTOM_EVENT: Pair<String, ArrayMap<String, String>?> = Pair("terminal_charges_shekels", null)

val TERMINAL_STEP2_BY_FOREX: Pair<String, ArrayMap<String, String>?> = Pair("action_terminal", ArrayMap<String, String>().apply { put("action", "terminal_charges_foreign_currency") })
val TERMINAL_STEP2_BY_FOREX_FACEBOOK_CUSTOM_EVENT: Pair<String, ArrayMap<String, String>?> = Pair("terminal_charges_foreign_currency", null)

val TERMINAL_STEP2_COMMISSION_BY_SHEKELS: Pair<String, ArrayMap<String, String>?> = Pair("action_terminal", ArrayMap<String, String>().apply { put("action", "terminal_shekels_commission") })
val TERMINAL_STEP2_COMMISSION_BY_SHEKELS_FACEBOOK_CUSTOM_EVENT: Pair<String, ArrayMap<String, String>?> = Pair("terminal_shekels_commission", null)

val TERMINAL_STEP2_COMMISSION_BY_FOREX: Pair<String, ArrayMap<String, String>?> = Pair("action_terminal", ArrayMap<String, String>().apply { put("action", "terminal_foreign_currency_commission") })
val TERMINAL_STEP2_COMMISSION_BY_FOREX_FACEBOOK_CUSTOM_EVENT: Pair<String, ArrayMap<String, String>?> = Pair("terminal_foreign_currency_commission", null)

val TERMINAL_STEP2_COMMISSION_INSTANT_RATE: Pair<String, ArrayMap<String, String>?> = Pair("action_terminal", ArrayMap<String, String>().apply { put("action", "terminal_instant_rate") })
val TERMINAL_STEP2_COMMISSION_INSTANT_RATE_FACEBOOK_CUSTOM_EVENT: Pair<String, ArrayMap<String, String>?> = Pair("terminal_instant_rate", null)

/**
 * This action value keeps "commission" in the key, unlike the instant-rate entry above, whose
 * value is just "terminal_instant_rate".
 */
val TERMINAL_STEP2_COMMISSION_ORDER_RATE: Pair<String, ArrayMap<String, String>?> = Pair("action_terminal", ArrayMap<String, String>().apply { put("action", "terminal_commission_order_rate") })
val TERMINAL_STEP2_COMMISSION_ORDER_RATE_FACEBOOK_CUSTOM_EVENT: Pair<String, ArrayMap<String, String>?> = Pair("terminal_commission_order_rate", null)

/**
 * Steps 3 and 5 have only a custom-event entry and no "action_terminal" counterpart.
 */
val TERMINAL_STEP3_FACEBOOK_CUSTOM_EVENT: Pair<String, ArrayMap<String, String>?> = Pair("terminal_date_step3", null)

/**
 * Step 4 offers two action choices, account holders or other, alongside the step's own custom
 * event.
 */
val TERMINAL_STEP4_TERMINAL_PICK_ACCOUNT_HOLDERS: Pair<String, ArrayMap<String, String>?> = Pair("action_terminal", ArrayMap<String, String>().apply { put("action", "terminal_pick_account_holders") })
val TERMINAL_STEP4_TERMINAL_PICK_OTHER: Pair<String, ArrayMap<String, String>?> = Pair("action_terminal", ArrayMap<String, String>().apply { put("action", "terminal_pick_other") })
val TERMINAL_STEP4_FACEBOOK_CUSTOM_EVENT: Pair<String, ArrayMap<String, String>?> = Pair("terminal_pick_step4", null)

val TERMINAL_STEP5_FACEBOOK_CUSTOM_EVENT: Pair<String, ArrayMap<String, String>?> = Pair("terminal_confirmation_step5", null)

/**
 * Final success screen event, with null parameters and no custom-event twin.
 */
val TERMINAL_STEP6_SUCCESS: Pair<String, ArrayMap<String, String>?> = Pair("terminal_step6_success", null)
