/*
 * Mutable holder for an error's message, severity and error level.
 */
package com.branotec.base.ca.core.model

import androidx.annotation.Keep

@Keep
data class ErrorDetails(
    var message: String,
    var severity: String,
    var errorLevel: String
)
