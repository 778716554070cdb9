/*
 * Wraps one nullable flag, null unless a value is given.
 */
package com.ralraro.response.loan

data class ModernizationKeyResponse(
    val newVersionSwitch: Boolean? = null
)
