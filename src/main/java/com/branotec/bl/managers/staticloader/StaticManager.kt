package com.branotec.bl.managers.staticloader

/**
 * Status codes telling a successful static load from a failed one.
 */
const val STATIC_SUCCESS = 0
const val STATIC_ERROR = 1

//errors
const val UNKNOWN_ERROR = "unknown error "


//mutual static
const val STATIC_TERMINAL_FAQ = "terminalcash.json" //for ATMS screens
const val STATIC_CHECK_DEPOSIT_FAQ = "scan_checks.json" //for deposit checks screens
const val STATIC_PRE_LOGIN_CONTACT_US_FAQ = "pre_login_contact_us.json" //for contact screens
const val STATIC_NEW_MENU = "new_menu.json" //for menu screens
const val STATIC_MULTI_ACTIONS = "multi_actions.json"
const val STATIC_WITHDRAWAL_MONEY_FAQ = "withdrawal_money.json" //for withdrawal money screens
const val STATIC_BLACK_LIST_PHONES = "black_list_phones.json"


/**
 * These are full file names, appended directly after ServerConfigManager.getStaticUrlSuffix() in
 * StaticLoaderImpl.
 */
const val STATIC_MUTUAL_FILE_PREFIX = "mutual.json"
const val STATIC_ANDROID_FILE_PREFIX = "android.json"
const val STATIC_MUTUAL_DICTIONARY = "mutual_dictionary_new.json"
const val STATIC_MUTUAL_ERROR_MESSAGES = "mutual_error_messages.json"
const val STATIC_MUTUAL_SIDE_MENU = "mutual_menu_actions.json"
const val STATIC_ANDROID_VERSION = "android_version.json"
