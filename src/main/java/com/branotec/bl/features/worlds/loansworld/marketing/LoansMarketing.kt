/*
 * Defines analytics events as pairs of an event name and an ArrayMap of parameters. Six share the
 * name "loan_request_click" and differ only by their "placement" value, while one uses
 * "loan_action_click" with an "action" parameter. Each map is a single shared mutable instance, so
 * any put by a caller changes it for every later use.
 */
package com.branotec.bl.features.worlds.loansworld.marketing

import android.util.ArrayMap

val LOAN_REQUEST_HOME_PAGE = "loan_request_click" to (ArrayMap<String, String>()).apply {
    put("placement", "HomePage")
}

val LOAN_REQUEST_HOME_PAGE_CLICK = "loan_action_click" to (ArrayMap<String, String>()).apply {
    put("action", "dynamic_loan_banner")
}

val LOAN_REQUEST_MENU_MY_ACTION = "loan_request_click" to (ArrayMap<String, String>()).apply {
    put("placement", "menu_myaction_suggestion")
}

val LOAN_REQUEST_MENU_HAMBURGER_EXPENDED = "loan_request_click" to (ArrayMap<String, String>()).apply {
    put("placement", "menu_hamburger_expended")
}

val LOAN_REQUEST_LOAN_PAGE = "loan_request_click" to (ArrayMap<String, String>()).apply {
    put("placement", "loan_page")
}

val LOAN_REQUEST_DEEP_LINK = "loan_request_click" to (ArrayMap<String, String>()).apply {
    put("placement", "deep_link")
}

val LOAN_REQUEST_ZERO_STATE = "loan_request_click" to (ArrayMap<String, String>()).apply {
    put("placement", "zero_state_page")
}
