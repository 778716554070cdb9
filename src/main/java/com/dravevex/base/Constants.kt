/*
 * Top-level compile-time constants: DEFAULT_COUNT_VALUE is a Long, RESULT_DO_NOTHING an explicit
 * Int, the rest inferred.
 */
package com.dravevex.base

const val TIME_OUT_SERVICE = "TIME-OUT-SERVICE"
const val DEFAULT_COUNT_VALUE = 300L
const val IS_BANK_OPEN = 1
const val ENABLED = 1
const val RESULT_DO_NOTHING: Int = 1983
