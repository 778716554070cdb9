/*
 * Carries one optional hidden string, null by default, kept by @Keep during code shrinking.
 */
package com.branotec.bl.model.request.openNewDeposit

import androidx.annotation.Keep

@Keep
data class ObjectiveDate(
    val hidden: String? = null
)
