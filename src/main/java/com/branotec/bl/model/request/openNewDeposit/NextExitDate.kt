/*
 * Holds one optional disabled string, null by default, kept by @Keep through code shrinking.
 */
package com.branotec.bl.model.request.openNewDeposit

import androidx.annotation.Keep

@Keep
data class NextExitDate(
    val disabled: String? = null
)
