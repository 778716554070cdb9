/*
 * Holds one optional disabled value, typed as a string rather than a boolean.
 */
package com.branotec.bl.model.response.writtencom

data class FullPhoneNumber(
        val disabled: String? = null
)
