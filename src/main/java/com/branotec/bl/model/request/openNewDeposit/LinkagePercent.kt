/*
 * Carries a single optional hidden string, null by default, kept by @Keep during shrinking.
 */
package com.branotec.bl.model.request.openNewDeposit

import androidx.annotation.Keep

@Keep
data class LinkagePercent(
    val hidden: String? = null
)
