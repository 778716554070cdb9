/*
 * Module-internal constants: a default count, a service name tag and a result code.
 */
package com.elverio

internal const val DEFAULT_COUNT_VALUE = 300L
internal const val TIME_OUT_SERVICE = "TIME-OUT-SERVICE"
internal const val RESULT_DO_NOTHING = 1983
