/*
 * Declares shared compile-time constants: an int result code, a long default count and a string
 * key.
 */
package com.velvitra

const val RESULT_DO_NOTHING = 1983

const val DEFAULT_COUNT_VALUE = 300L

const val TIME_OUT_SERVICE = "TIME-OUT-SERVICE"
