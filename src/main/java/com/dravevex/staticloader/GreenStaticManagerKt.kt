/*
 * Names the JSON files the loader reads and writes, plus an error text, as top-level constants
 * that Java sees on GreenStaticManagerKt.
 */
@file:JvmName("GreenStaticManagerKt")

package com.dravevex.staticloader

const val SHINY_GREEN_KEYS = "shinyGreenKeys.json"
const val SHINY_GREEN_STRING = "shinyGreenStrings.json"
const val CREDIT_TRIBE = "credit_tribe.json"
const val BAZZ_FAQ_LIST = "bazimStrings.json"
const val STATIC_BLACK_LIST_PHONES = "black_list_phones.json"
const val STATIC_MUTUAL_DICTIONARY = "mutual_error_messages.json"
const val UNKNOWN_ERROR = "unknownerror "
